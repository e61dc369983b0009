package miteren;

// Shared float table, created by ModelHelper.
public final class FloatTables {
    /**
     * Built once during class initialization; the array reference is final but its elements can be
     * written by any holder.
     */
    public static final float[] DATA = ModelHelper.createFloatTable();
}
