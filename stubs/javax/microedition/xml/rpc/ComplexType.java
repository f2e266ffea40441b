package javax.microedition.xml.rpc;

/**
 * Stand-in for the JSR-172 runtime: a type made of child elements, in order.
 */
public class ComplexType extends Type {
    public Element[] elements;

    public ComplexType() {
        super(-1);
    }
}
