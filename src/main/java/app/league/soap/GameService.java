/*
 * Marker remote interface with no methods, implemented by GameServiceStub.
 */
package app.league.soap;

import java.rmi.Remote;

public interface GameService extends Remote {
}
