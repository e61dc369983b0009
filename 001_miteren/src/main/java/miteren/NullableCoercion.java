package miteren;

/**
 * A query value boxed as it is held (Integer, Boolean, int[4], double[16]); the GL thread answers
 * the rest as a single Integer.
 */
final class NullableCoercion extends Coercion
{
    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        return new int[] {n, n2, n3, n4};
    }

    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        return b;
    }

    @Override
    public final Object fromInt(final int n, final Object o) {
        return n;
    }

    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        return Coercion.WIDE.readFromBuffer(contextState, n, o);
    }

    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        return java.util.Arrays.copyOfRange(array, n, n + 16);
    }
}
