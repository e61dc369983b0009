package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * glGetFloat(pname, FloatBuffer): writes the values at the buffer's position, which stays where it
 * was.
 */
final class FloatBufferWriter extends Coercion
{
    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        final FloatBuffer floatBuffer = (FloatBuffer)o;
        if (4 > floatBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = floatBuffer.position();
        floatBuffer.put(position, n);
        floatBuffer.put(position + 1, n2);
        floatBuffer.put(position + 2, n3);
        floatBuffer.put(position + 3, n4);
        return null;
    }

    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        return fromInt(b ? 1 : 0, o);
    }

    @Override
    public final Object fromInt(final int n, final Object o) {
        final FloatBuffer floatBuffer = (FloatBuffer)o;
        if (1 > floatBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        floatBuffer.put(floatBuffer.position(), n);
        return null;
    }

    @Internal
    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        final FloatBuffer floatBuffer = (FloatBuffer)o;
        final CommandBuffer glContext = contextState.glContext;
        final ByteBuffer command = GLDispatch.beginCommand(glContext, GLCommand.GL11_GET_FLOAT_ARRAY, 12);
        command.putInt(n);
        command.putInt(Math.min(floatBuffer.remaining(), 16));
        final int position = floatBuffer.position();
        floatBuffer.put((FloatBuffer)GLDispatch.awaitResult(GLDispatch.submitQuery(glContext)));
        floatBuffer.position(position);
        return null;
    }

    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        final FloatBuffer floatBuffer = (FloatBuffer)o;
        if (16 > floatBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = floatBuffer.position();
        for (int i = 0; i < 16; ++i) {
            floatBuffer.put(position + i, (float)array[n + i]);
        }
        return null;
    }
}
