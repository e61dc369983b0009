/*
 * Answers each query form with a new double array. Local ints, a flag or a matrix are widened in
 * place, while values only the GL thread holds are first read as floats through Coercion.OBJECT
 * and then widened.
 */
package miteren;

import java.nio.FloatBuffer;

/**
 * Any query value as a new double array.
 */
final class DoubleArrayCoercion extends Coercion
{
    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        return new double[] {n, n2, n3, n4};
    }

    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        return new double[] {b ? 1 : 0};
    }

    @Override
    public final Object fromInt(final int n, final Object o) {
        return new double[] {n};
    }

    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        // Sixteen floats, room for a 4x4 matrix; the array returned always has sixteen entries.
        final FloatBuffer values = FloatBuffer.allocate(16);
        Coercion.OBJECT.readFromBuffer(contextState, n, values);
        final double[] result = new double[16];
        for (int i = 0; i < 16; ++i) {
            result[i] = values.get(i);
        }
        return result;
    }

    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        // Takes the sixteen doubles of the matrix starting at offset n; for example, n = 32 copies
        // indices 32 to 47.
        return java.util.Arrays.copyOfRange(array, n, n + 16);
    }
}
