package miteren;

/**
 * Analyzer value keyed by its type; equality and hashing use only the type, so distinct instances
 * with equal types compare equal.
 */
public class BasicValue implements Value {
    @Override
    public final int getSize() {
        // Long and double take two local or stack slots; every other type, including a null type,
        // takes one.
        return this.type == Descriptor.LONG || this.type == Descriptor.DOUBLE ? 2 : 1;
    }

    private BasicValue(Descriptor type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The marker values are matched by identity; all others print their type.
        if (this == DOT) {
            return ".";
        } else if (this == A_MARK) {
            return "A";
        } else if (this == R_MARK) {
            return "R";
        } else {
            return GLStateUtil.describe(this.type);
        }
    }

    public static final BasicValue DOT = new BasicValue(null);
    public static final BasicValue BLANK = new BasicValue(Descriptor.EMPTY);
    public final Descriptor type;
    public static final BasicValue A_MARK;
    public static final BasicValue KEEP = new BasicValue(Descriptor.INT);
    public static final BasicValue R_MARK;
    public static final BasicValue FIRE;
    public static final BasicValue LAVA;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof BasicValue) {
            // DOT is the only null-typed constant, so it equals only null-typed values.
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
        // A null type hashes to 0, which matches equals.
        return this.type == null ? 0 : this.type.hashCode();
    }

    static {
        LAVA = new BasicValue(Descriptor.LONG);
        FIRE = new BasicValue(Descriptor.DOUBLE);
        R_MARK = new BasicValue(GLStateUtil.objectType("java/lang/Object"));
        A_MARK = new BasicValue(Descriptor.REFERENCE);
    }
}
