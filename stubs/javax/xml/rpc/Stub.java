package javax.xml.rpc;

/**
 * Stand-in for the JSR-172 runtime (not served by any registry): the stub interface with the
 * property names and the two property methods that GameServiceStub uses.
 */
public interface Stub {
    String ENDPOINT_ADDRESS_PROPERTY = "javax.xml.rpc.service.endpoint.address";
    String USERNAME_PROPERTY = "javax.xml.rpc.security.auth.username";
    String PASSWORD_PROPERTY = "javax.xml.rpc.security.auth.password";
    String SESSION_MAINTAIN_PROPERTY = "javax.xml.rpc.session.maintain";

    void _setProperty(String name, Object value);

    Object _getProperty(String name);
}
