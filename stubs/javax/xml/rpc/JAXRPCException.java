package javax.xml.rpc;

/**
 * Stand-in for the JSR-172 runtime: the unchecked failure of a web service call, with the cause
 * (a java.rmi.RemoteException for transport failures) linked to it.
 */
public class JAXRPCException extends RuntimeException {
    private final Throwable linkedCause;

    public JAXRPCException(String message) {
        this(message, null);
    }

    public JAXRPCException(String message, Throwable linkedCause) {
        super(message);
        this.linkedCause = linkedCause;
    }

    public Throwable getLinkedCause() {
        return linkedCause;
    }
}
