/*
 * Fills a caller's DoubleBuffer for a glGet query. The GL thread returns the values as floats
 * through Coercion.OBJECT, and they are widened into the buffer.
 */
package miteren;

import java.nio.Buffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;

/**
 * glGetDouble(pname, DoubleBuffer); the GL thread answers in floats.
 */
final class DoubleBufferWriter extends BufferWriter
{
    @Override
    final void put(final Buffer buffer, final int index, final double value) {
        ((DoubleBuffer)buffer).put(index, value);
    }

    @Internal
    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        final DoubleBuffer doubleBuffer = (DoubleBuffer)o;
        // At most sixteen values, and fewer when the caller's buffer has less room left.
        final FloatBuffer values = FloatBuffer.allocate(Math.min(doubleBuffer.remaining(), 16));
        Coercion.OBJECT.readFromBuffer(contextState, n, values);
        for (int i = 0; i < values.capacity(); ++i) {
            // Absolute puts starting at the current position, so the caller's position does not
            // move.
            doubleBuffer.put(doubleBuffer.position() + i, values.get(i));
        }
        return null;
    }
}
