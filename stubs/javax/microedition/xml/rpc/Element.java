package javax.microedition.xml.rpc;

import javax.xml.namespace.QName;

/**
 * Stand-in for the JSR-172 runtime: a named XML element of a type, with its occurrence bounds.
 */
public class Element {
    public static final int UNBOUNDED = -1;

    public final QName name;
    public final Type contentType;
    public final int minOccurs;
    public final int maxOccurs;
    public final boolean isNillable;

    /**
     * Required, exactly once.
     */
    public Element(QName name, Type type) {
        this(name, type, 1, 1, false);
    }

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        this.name = name;
        this.contentType = type;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.isNillable = nillable;
    }
}
