/*
 * Client-side proxy that calls eleven remote SOAP operations through the
 * javax.microedition.xml.rpc Operation API, with one public invoke method per operation. A static
 * initializer builds the request and response Element descriptors once, and every instance shares
 * them. Each call creates a fresh Operation from those descriptors, copies this instance's
 * properties onto it, sets its own SOAPAction, invokes it with a positional argument array and
 * unpacks index 0 of the returned array. Properties live in two parallel per-instance arrays
 * maintained by _setProperty and _getProperty. Remote failures reach callers as an undeclared
 * RemoteException, and other failures as JAXRPCException.
 */
package app.league.soap;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

/**
 * Implements GameService only as a marker, since that interface declares no methods; callers use
 * the concrete invoke methods on this class directly.
 */
public final class GameServiceStub implements Stub, GameService {

    // -- フィールド (Properties, Namespaces, Element, ComplexType)

    private String[] propertyNames = {
        "javax.xml.rpc.service.endpoint.address"
    };
    /**
     * Parallel to propertyNames: the value at index i belongs to the name at index i, and both
     * arrays always have the same length. The arrays start with only the endpoint address, so a
     * new stub targets that endpoint until _setProperty replaces the value.
     */
    private Object[] propertyValues = {
        "http://www.jar.provider.example/services/GameService.asmx"
    };
    /**
     * Qualified names for every operation and element, all in one namespace. Each bare pN name
     * serves both as the operation name given to Operation.newInstance and as the request wrapper
     * element. p1QName and p2QName are also reused as the names of p7's two parameters, so
     * renaming either one also changes p7's request.
     */
    private static QName byteQName = 
            new QName("http://www.provider.example/", "byte");
    /**
     * Name of the single string child in the request type shared by p3, p4, p8 and p11.
     */
    private static QName pQName = 
            new QName("http://www.provider.example/", "p");
    private static QName p1QName = 
            new QName("http://www.provider.example/", "p1");
    private static QName p10QName = 
            new QName("http://www.provider.example/", "p10");
    private static QName p10ResponseQName = 
            new QName("http://www.provider.example/", "p10Response");
    private static QName p10ResultQName = 
            new QName("http://www.provider.example/", "p10Result");
    private static QName p11QName = 
            new QName("http://www.provider.example/", "p11");
    private static QName p11ResponseQName = 
            new QName("http://www.provider.example/", "p11Response");
    private static QName p11ResultQName = 
            new QName("http://www.provider.example/", "p11Result");
    private static QName p1ResponseQName = 
            new QName("http://www.provider.example/", "p1Response");
    private static QName p1ResultQName = 
            new QName("http://www.provider.example/", "p1Result");
    private static QName p2QName = 
            new QName("http://www.provider.example/", "p2");
    private static QName p2ResponseQName = 
            new QName("http://www.provider.example/", "p2Response");
    private static QName p2ResultQName = 
            new QName("http://www.provider.example/", "p2Result");
    private static QName p3QName = 
            new QName("http://www.provider.example/", "p3");
    private static QName p3ResponseQName = 
            new QName("http://www.provider.example/", "p3Response");
    private static QName p3ResultQName = 
            new QName("http://www.provider.example/", "p3Result");
    private static QName p4QName = 
            new QName("http://www.provider.example/", "p4");
    private static QName p4ResponseQName = 
            new QName("http://www.provider.example/", "p4Response");
    private static QName p4ResultQName = 
            new QName("http://www.provider.example/", "p4Result");
    private static QName p5QName = 
            new QName("http://www.provider.example/", "p5");
    private static QName p5ResponseQName = 
            new QName("http://www.provider.example/", "p5Response");
    private static QName p5ResultQName = 
            new QName("http://www.provider.example/", "p5Result");
    private static QName p6QName = 
            new QName("http://www.provider.example/", "p6");
    private static QName p6ResponseQName = 
            new QName("http://www.provider.example/", "p6Response");
    private static QName p6ResultQName = 
            new QName("http://www.provider.example/", "p6Result");
    private static QName p7QName = 
            new QName("http://www.provider.example/", "p7");
    private static QName p7ResponseQName = 
            new QName("http://www.provider.example/", "p7Response");
    private static QName p7ResultQName = 
            new QName("http://www.provider.example/", "p7Result");
    private static QName p8QName = 
            new QName("http://www.provider.example/", "p8");
    private static QName p8ResponseQName = 
            new QName("http://www.provider.example/", "p8Response");
    private static QName p8ResultQName = 
            new QName("http://www.provider.example/", "p8Result");
    private static QName p9QName = 
            new QName("http://www.provider.example/", "p9");
    private static QName p9ResponseQName = 
            new QName("http://www.provider.example/", "p9Response");
    private static QName p9ResultQName = 
            new QName("http://www.provider.example/", "p9Result");
    /**
     * Filled in once by the static initializer and read by every invoke call. They are assigned
     * nowhere else, so all stub instances share the same descriptors.
     */
    private static Element p1RequestElement;
    private static Element p1ResponseElement;
    private static Element p2RequestElement;
    private static Element p2ResponseElement;
    private static Element p3RequestElement;
    private static Element p3ResponseElement;
    private static Element p4RequestElement;
    private static Element p4ResponseElement;
    private static Element p5RequestElement;
    private static Element p5ResponseElement;
    private static Element p6RequestElement;
    private static Element p6ResponseElement;
    private static Element p7RequestElement;
    private static Element p7ResponseElement;
    private static Element p8RequestElement;
    private static Element p8ResponseElement;
    private static Element p9RequestElement;
    private static Element p9ResponseElement;
    private static Element p10RequestElement;
    private static Element p10ResponseElement;
    private static Element p11RequestElement;
    private static Element p11ResponseElement;

    static {
        // Shared request type for operations without parameters
        ComplexType emptyType = new ComplexType();
        // Zero child elements means the request wrapper is sent with no content. p1, p2, p5, p6,
        // p9 and p10 all point at this one instance.
        emptyType.elements = new Element[0];
        Element p1requestempty_el =
        new Element(
          p1QName,
          emptyType);
        ComplexType p1ResultType = new ComplexType();
        // Result declared as an optional, non-nillable string (minOccurs 0, maxOccurs 1, nillable
        // false). The schema therefore allows the server to leave it out. The same shape is
        // repeated for every string-returning operation.
        Element p1ResultElement =
        new Element(
          p1ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p1ResultType.elements =
        new Element[] {
        p1ResultElement};
        // Response wrapper whose only child is the result element; the invoke method reads that
        // child back as index 0 of the returned Object array.
        Element p1Response_el =
        new Element(
          p1ResponseQName,
        p1ResultType);
        // Publishing this pair is what makes it available to Operation.newInstance in invokeP1;
        // the local builders above are not kept.
        p1RequestElement = p1requestempty_el;
        p1ResponseElement = p1Response_el;
        Element p2requestempty_el =
        new Element(
          p2QName,
          emptyType);
        ComplexType p2ResultType = new ComplexType();
        Element p2ResultElement =
        new Element(
          p2ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p2ResultType.elements =
        new Element[] {
        p2ResultElement};
        Element p2Response_el =
        new Element(
          p2ResponseQName,
        p2ResultType);
        p2RequestElement = p2requestempty_el;
        p2ResponseElement = p2Response_el;
        // Built once and shared by four requests. Its only child is the optional string element p,
        // so invokeP3, invokeP4, invokeP8 and invokeP11 each pass exactly one argument, at index
        // 0.
        ComplexType pType = new ComplexType();
        Element pElement =
        new Element(
          pQName,
          Type.STRING,
          0,
          1,
          false);
        pType.elements =
        new Element[] {
        pElement};
        // The p3 request wrapper carries the shared one-string body rather than a type of its own.
        Element p3Request_el =
        new Element(
          p3QName,
        pType);
        ComplexType p3ResultType = new ComplexType();
        Element p3ResultElement =
        new Element(
          p3ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p3ResultType.elements =
        new Element[] {
        p3ResultElement};
        Element p3Response_el =
        new Element(
          p3ResponseQName,
        p3ResultType);
        p3RequestElement = p3Request_el;
        p3ResponseElement = p3Response_el;
        Element p4Request_el =
        new Element(
          p4QName,
        pType);
        ComplexType p4ResultType = new ComplexType();
        Element p4ResultElement =
        new Element(
          p4ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p4ResultType.elements =
        new Element[] {
        p4ResultElement};
        Element p4Response_el =
        new Element(
          p4ResponseQName,
        p4ResultType);
        p4RequestElement = p4Request_el;
        p4ResponseElement = p4Response_el;
        Element p5requestempty_el =
        new Element(
          p5QName,
          emptyType);
        // A sequence of zero or more byte elements (maxOccurs UNBOUNDED). It is used as the
        // content of the p5 and p10 result elements, so those responses carry binary data rather
        // than a string.
        ComplexType byteType = new ComplexType();
        Element byteElement =
        new Element(
          byteQName,
          Type.BYTE,
          0,
          Element.UNBOUNDED,
          false);
        byteType.elements =
        new Element[] {
        byteElement};
        ComplexType p5ResultType = new ComplexType();
        // Unlike the string results, this result element has a complex type, so the invoke side
        // receives a nested Object array in place of a String.
        Element p5ResultElement =
        new Element(
          p5ResultQName,
        byteType,
          0,
          1,
          false);
        p5ResultType.elements =
        new Element[] {
        p5ResultElement};
        Element p5Response_el =
        new Element(
          p5ResponseQName,
        p5ResultType);
        p5RequestElement = p5requestempty_el;
        p5ResponseElement = p5Response_el;
        Element p6requestempty_el =
        new Element(
          p6QName,
          emptyType);
        ComplexType p6ResultType = new ComplexType();
        Element p6ResultElement =
        new Element(
          p6ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p6ResultType.elements =
        new Element[] {
        p6ResultElement};
        Element p6Response_el =
        new Element(
          p6ResponseQName,
        p6ResultType);
        p6RequestElement = p6requestempty_el;
        p6ResponseElement = p6Response_el;
        // The only request with two children. Element order defines argument order, so invokeP7
        // must put the int at index 0 and the string at index 1.
        ComplexType p7RequestType = new ComplexType();
        // The int parameter is built with the short constructor and no explicit occurrence bounds,
        // unlike the optional string beside it; a primitive int argument always has a value.
        Element p1Element =
        new Element(
          p1QName,
          Type.INT);
        Element p2Element =
        new Element(
          p2QName,
          Type.STRING,
          0,
          1,
          false);
        p7RequestType.elements =
        new Element[] {
        p1Element,
        p2Element};
        Element p7Request_el =
        new Element(
          p7QName,
        p7RequestType);
        ComplexType p7ResultType = new ComplexType();
        Element p7ResultElement =
        new Element(
          p7ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p7ResultType.elements =
        new Element[] {
        p7ResultElement};
        Element p7Response_el =
        new Element(
          p7ResponseQName,
        p7ResultType);
        p7RequestElement = p7Request_el;
        p7ResponseElement = p7Response_el;
        Element p8Request_el =
        new Element(
          p8QName,
        pType);
        ComplexType p8ResultType = new ComplexType();
        Element p8ResultElement =
        new Element(
          p8ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p8ResultType.elements =
        new Element[] {
        p8ResultElement};
        Element p8Response_el =
        new Element(
          p8ResponseQName,
        p8ResultType);
        p8RequestElement = p8Request_el;
        p8ResponseElement = p8Response_el;
        Element p9requestempty_el =
        new Element(
          p9QName,
          emptyType);
        ComplexType p9ResultType = new ComplexType();
        Element p9ResultElement =
        new Element(
          p9ResultQName,
          Type.STRING,
          0,
          1,
          false);
        p9ResultType.elements =
        new Element[] {
        p9ResultElement};
        Element p9Response_el =
        new Element(
          p9ResponseQName,
        p9ResultType);
        p9RequestElement = p9requestempty_el;
        p9ResponseElement = p9Response_el;
        Element p10requestempty_el =
        new Element(
          p10QName,
          emptyType);
        ComplexType p10ResultType = new ComplexType();
        // Reuses byteType, the same byte-sequence shape as p5's result, so invokeP10 unpacks it
        // exactly as invokeP5 does.
        Element p10ResultElement =
        new Element(
          p10ResultQName,
        byteType,
          0,
          1,
          false);
        p10ResultType.elements =
        new Element[] {
        p10ResultElement};
        Element p10Response_el =
        new Element(
          p10ResponseQName,
        p10ResultType);
        p10RequestElement = p10requestempty_el;
        p10ResponseElement = p10Response_el;
        Element p11Request_el =
        new Element(
          p11QName,
        pType);
        ComplexType p11ResultType = new ComplexType();
        // Boolean result built with the short constructor; invokeP11 casts this value to Boolean
        // and returns it as a primitive boolean.
        Element p11ResultElement =
        new Element(
          p11ResultQName,
          Type.BOOLEAN);
        p11ResultType.elements =
        new Element[] {
        p11ResultElement};
        Element p11Response_el =
        new Element(
          p11ResponseQName,
        p11ResultType);
        p11RequestElement = p11Request_el;
        p11ResponseElement = p11Response_el;
    }

    // -- Stub 実装

    public final void _setProperty(String name, Object value) {
        // Updates the value in place when the name is already stored. Otherwise it grows both
        // arrays by one and appends the pair. Example: with only the endpoint entry (len 1),
        // setting a new name copies index 0 into arrays of length 2 and stores the pair at index
        // 1. Setting the endpoint name again just overwrites index 0. A change affects only later
        // invocations, because each call copies the properties at that moment.
        int len = propertyNames.length;

        for (int i = 0; i < len; i++) {
            if (propertyNames[i].equals(name)) {
                propertyValues[i] = value;
                return;
            }
        }

        // Growing both arrays by exactly one keeps them the same length, which configureOperation
        // and _getProperty rely on when they index both with the same i.
        String[] tempPropertyNames = new String[len + 1];
        System.arraycopy(propertyNames, 0, tempPropertyNames, 0, len);
        propertyNames = tempPropertyNames;

        Object[] tempPropertyValues = new Object[len + 1];
        System.arraycopy(propertyValues, 0, tempPropertyValues, 0, len);
        propertyValues = tempPropertyValues;

        // The old length len is now the last valid index, so the new pair lands after every
        // existing entry.
        propertyNames[len] = name;
        propertyValues[len] = value;
    }

    /**
     * A stored value always wins, including a stored null.
     */
    public final Object _getProperty(String name) {
        for (int i = 0; i < propertyNames.length; i++) {
            if (propertyNames[i].equals(name)) {
                return propertyValues[i];
            }
        }

        // These names come from the Stub interface; when they are not stored, the answer is null
        // instead of an exception.
        if (ENDPOINT_ADDRESS_PROPERTY.equals(name)
            || USERNAME_PROPERTY.equals(name)
            || PASSWORD_PROPERTY.equals(name)) {
            return null;
        }

        // Session maintenance reads as false when it was never set; a fresh Boolean is built on
        // each call.
        if (SESSION_MAINTAIN_PROPERTY.equals(name)) {
            return new Boolean(false);
        }

        // Any name that is neither stored nor one of the four standard names is rejected.
        throw new JAXRPCException("Stub does not recognize property: " + name);
    }
    
    /**
     * Copies every stored property onto the Operation as a string, so each stored value must be
     * non-null and have a meaningful toString. The invoke methods call this before they set the
     * SOAPAction, so the per-operation action replaces any stored property with the same key.
     */
    private void configureOperation(Operation op) {
        for (int i = 0; i < propertyNames.length; i++) {
            op.setProperty(propertyNames[i], propertyValues[i].toString());
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased and does no check at run time, so the original RemoteException
        // propagates unchanged. Callers give no type argument, and Java infers a type variable
        // that appears only in a throws clause as RuntimeException, so the invoke methods need no
        // throws clause. The declared RuntimeException return lets them write throw
        // rethrowUnchecked(ex), so the compiler sees that path end.
        throw (T) thrown;
    }
    
    // -- WebService 呼び出しメソッド

    public final String invokeP1() {
        // The operation takes no arguments, so the positional array is empty to match the empty
        // request type.
        Object[] internal$params = new Object[0];

        // A new Operation is built on every call from the shared static descriptors, so nothing
        // carries over between calls except this stub's properties.
        Operation internal$operation =
            Operation.newInstance(
            p1QName,
            p1RequestElement,
            p1ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p1");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                // If the reported failure's linked cause is a RemoteException, it is unwrapped and
                // thrown so the outer catch can pass it on undeclared. Any other JAXRPCException,
                // including one with no linked cause, propagates as is because it is unchecked.
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            // The result array holds one entry per child of the response wrapper; index 0 is the
            // only child, p1Result.
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            // Because no invoke method declares a throws clause, a caller who wants to handle this
            // RemoteException must catch Exception or a wider type. Java rejects a catch block for
            // a checked exception that the try body cannot throw.
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Same flow as invokeP1; only the p2 descriptors and SOAPAction differ.
     */
    public final String invokeP2() {
        Object[] internal$params = new Object[0];

        Operation internal$operation =
            Operation.newInstance(
            p2QName,
            p2RequestElement,
            p2ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p2");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    public final String invokeP3(String p) {
        Object[] internal$params = new Object[1];
        // The single argument fills the one child of the shared pType request and is sent as
        // element p.
        internal$params[0] = p;

        Operation internal$operation =
            Operation.newInstance(
            p3QName,
            p3RequestElement,
            p3ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p3");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    public final String invokeP4(String input) {
        Object[] internal$params = new Object[1];
        // Only the position matters on the wire: the argument is sent as element p whatever the
        // parameter is called.
        internal$params[0] = input;

        Operation internal$operation =
            Operation.newInstance(
            p4QName,
            p4RequestElement,
            p4ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p4");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Same request flow as invokeP1, but the response is a byte sequence that is wrapped in
     * LeagueData rather than returned as a String.
     */
    public final LeagueData invokeP5() {
        Object[] internal$params = new Object[0];

        Operation internal$operation =
            Operation.newInstance(
            p5QName,
            p5RequestElement,
            p5ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p5");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            // The first response value is the p5Result element of the byte-sequence type, read as
            // a nested Object array. When that array is null, the method returns null instead of
            // an empty LeagueData.
            Object[] array = (Object[]) ((Object[]) result)[0];
            if (array == null)
                return null;
            LeagueData internal$data = new LeagueData();
            // Entry 0 of the nested array is taken as the whole byte sequence and passed into a
            // new LeagueData; any later entries are not read.
            internal$data.setData((byte[]) array[0]);
            return internal$data;
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Parameterless string operation; follows invokeP1 step for step with the p6 descriptors.
     */
    public final String invokeP6() {
        Object[] internal$params = new Object[0];

        Operation internal$operation =
            Operation.newInstance(
            p6QName,
            p6RequestElement,
            p6ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p6");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    public final String invokeP7(int p1, String p2) {
        Object[] internal$params = new Object[2];
        // Boxes the int because the argument array holds objects. The order p1 then p2 must match
        // p7RequestType's element order; otherwise each value would be paired with the other
        // element's name and type.
        internal$params[0] = new Integer(p1);
        internal$params[1] = p2;

        Operation internal$operation =
            Operation.newInstance(
            p7QName,
            p7RequestElement,
            p7ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p7");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Shares the pType request shape with p3, p4 and p11, so it takes exactly one string argument.
     */
    public final String invokeP8(String p) {
        Object[] internal$params = new Object[1];
        internal$params[0] = p;

        Operation internal$operation =
            Operation.newInstance(
            p8QName,
            p8RequestElement,
            p8ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p8");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Parameterless string operation; follows invokeP1 step for step with the p9 descriptors.
     */
    public final String invokeP9() {
        Object[] internal$params = new Object[0];

        Operation internal$operation =
            Operation.newInstance(
            p9QName,
            p9RequestElement,
            p9ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p9");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            return (String) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    public final LeagueData invokeP10() {
        Object[] internal$params = new Object[0];

        Operation internal$operation =
            Operation.newInstance(
            p10QName,
            p10RequestElement,
            p10ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p10");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            // Unpacked exactly like invokeP5, because p10's result reuses byteType; a null nested
            // array yields null.
            Object[] array = (Object[]) ((Object[]) result)[0];
            if (array == null)
                return null;
            LeagueData internal$data = new LeagueData();
            internal$data.setData((byte[]) array[0]);
            return internal$data;
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    public final boolean invokeP11(String p1) {
        Object[] internal$params = new Object[1];
        // The argument goes out as element p, not p1; the parameter name has no link to p1QName.
        internal$params[0] = p1;

        Operation internal$operation =
            Operation.newInstance(
            p11QName,
            p11RequestElement,
            p11ResponseElement);
            
        configureOperation(internal$operation);
        
        // SOAPAction URI を設定;
        internal$operation.setProperty(
          Operation.SOAPACTION_URI_PROPERTY,
          "http://www.provider.example/p11");
          
        try {
            Object result;
            try {
                result = internal$operation.invoke(internal$params);
            } catch (JAXRPCException ex) {
                Throwable internal$cause = ex.getLinkedCause();
                if (internal$cause instanceof RemoteException) {
                    throw (RemoteException) internal$cause;
                }
                throw ex;
            }
            // Cast to Boolean, then auto-unboxed to the primitive return type.
            return (Boolean) ((Object[]) result)[0];
        } catch (RemoteException ex) {
            throw rethrowUnchecked(ex);
        }
    }
}
