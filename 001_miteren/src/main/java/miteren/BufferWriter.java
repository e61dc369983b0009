package miteren;

import java.nio.Buffer;
import java.nio.BufferOverflowException;

/**
 * glGet*(pname, buffer) into a float or double buffer: writes the values at the buffer's position,
 * which stays where it was.
 */
abstract class BufferWriter extends Coercion
{
    /**
     * Puts the value at the index, as the buffer's type holds it.
     */
    abstract void put(Buffer buffer, int index, double value);

    private static Buffer withRoom(final Object o, final int count) {
        final Buffer buffer = (Buffer)o;
        if (count > buffer.remaining()) {
            throw new BufferOverflowException();
        }
        return buffer;
    }

    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        final Buffer buffer = withRoom(o, 4);
        final int position = buffer.position();
        put(buffer, position, n);
        put(buffer, position + 1, n2);
        put(buffer, position + 2, n3);
        put(buffer, position + 3, n4);
        return null;
    }

    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        return fromInt(b ? 1 : 0, o);
    }

    @Override
    public final Object fromInt(final int n, final Object o) {
        final Buffer buffer = withRoom(o, 1);
        put(buffer, buffer.position(), n);
        return null;
    }

    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        final Buffer buffer = withRoom(o, 16);
        final int position = buffer.position();
        for (int i = 0; i < 16; ++i) {
            put(buffer, position + i, array[n + i]);
        }
        return null;
    }
}
