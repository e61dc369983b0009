/*
 * Models the value kinds that a bytecode frame analysis tracks as shared constants, each wrapping
 * a type descriptor: an uninitialized slot, int, float, long, double, a generic object reference
 * and a return address. Equality and hashing follow the wrapped descriptor, and getSize reports
 * how many slots a kind occupies.
 */
package miteren;

public class BasicValue implements Value {
    @Override
    public final int getSize() {
        // Long and double take two local or stack slots. Every other kind takes one, including
        // UNINITIALIZED with its null type.
        return this.type == Descriptor.LONG || this.type == Descriptor.DOUBLE ? 2 : 1;
    }

    private BasicValue(Descriptor type) {
        this.type = type;
    }

    @Override
    public String toString() {
        if (this == UNINITIALIZED) {
            return ".";
        } else if (this == RETURNADDRESS) {
            return "A";
        } else if (this == REFERENCE) {
            return "R";
        } else {
            // Constants other than the three special ones print their descriptor's text.
            return GLStateUtil.describe(this.type);
        }
    }

    public static final BasicValue UNINITIALIZED = new BasicValue(null);
    public static final BasicValue FLOAT = new BasicValue(Descriptor.FLOAT);
    public final Descriptor type;
    public static final BasicValue RETURNADDRESS;
    public static final BasicValue INT = new BasicValue(Descriptor.INT);
    public static final BasicValue REFERENCE;
    public static final BasicValue DOUBLE;
    public static final BasicValue LONG;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof BasicValue) {
            // UNINITIALIZED is the only null-typed constant, so it equals only null-typed values.
            if (this.type == null) {
                return ((BasicValue) obj).type == null;
            } else {
                return this.type.equals(((BasicValue) obj).type);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null-typed values hash to 0, which keeps hashCode consistent with the null-type rule in
        // equals.
        return this.type == null ? 0 : this.type.hashCode();
    }

    static {
        LONG = new BasicValue(Descriptor.LONG);
        DOUBLE = new BasicValue(Descriptor.DOUBLE);
        REFERENCE = new BasicValue(AsmUtil.internalType("java/lang/Object"));
        // RETURNADDRESS wraps the void descriptor, so it never equals the int, float, long, double
        // or java/lang/Object constants.
        RETURNADDRESS = new BasicValue(Descriptor.VOID);
    }
}
