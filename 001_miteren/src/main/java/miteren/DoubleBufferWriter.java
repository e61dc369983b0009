package miteren;

import java.nio.BufferOverflowException;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;

/**
 * glGetDouble(pname, DoubleBuffer): writes the values at the buffer's position, which stays where
 * it was; the GL thread answers in floats.
 */
final class DoubleBufferWriter extends Coercion
{
    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        final DoubleBuffer doubleBuffer = (DoubleBuffer)o;
        if (4 > doubleBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = doubleBuffer.position();
        doubleBuffer.put(position, n);
        doubleBuffer.put(position + 1, n2);
        doubleBuffer.put(position + 2, n3);
        doubleBuffer.put(position + 3, n4);
        return null;
    }

    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        return fromInt(b ? 1 : 0, o);
    }

    @Override
    public final Object fromInt(final int n, final Object o) {
        final DoubleBuffer doubleBuffer = (DoubleBuffer)o;
        if (1 > doubleBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        doubleBuffer.put(doubleBuffer.position(), n);
        return null;
    }

    @Internal
    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        final DoubleBuffer doubleBuffer = (DoubleBuffer)o;
        final FloatBuffer values = FloatBuffer.allocate(Math.min(doubleBuffer.remaining(), 16));
        Coercion.OBJECT.readFromBuffer(contextState, n, values);
        for (int i = 0; i < values.capacity(); ++i) {
            doubleBuffer.put(doubleBuffer.position() + i, values.get(i));
        }
        return null;
    }

    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        final DoubleBuffer doubleBuffer = (DoubleBuffer)o;
        if (16 > doubleBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = doubleBuffer.position();
        for (int i = 0; i < 16; ++i) {
            doubleBuffer.put(position + i, array[n + i]);
        }
        return null;
    }
}
