package javax.microedition.xml.rpc;

/**
 * Stand-in for the JSR-172 runtime: the value types an Element can carry.
 */
public class Type {
    public static final Type BOOLEAN = new Type(0);
    public static final Type BYTE = new Type(1);
    public static final Type INT = new Type(2);
    public static final Type STRING = new Type(3);

    public final int value;

    Type(int value) {
        this.value = value;
    }
}
