/*
 * Answers a float-buffer glGet by queuing a query command on the context's stream. It then blocks
 * until the GL thread returns the values, which are copied into the caller's buffer.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * glGetFloat(pname, FloatBuffer).
 */
final class FloatBufferWriter extends BufferWriter
{
    @Override
    final void put(final Buffer buffer, final int index, final double value) {
        ((FloatBuffer)buffer).put(index, (float)value);
    }

    @Internal
    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        final FloatBuffer floatBuffer = (FloatBuffer)o;
        final CommandBuffer glContext = contextState.glContext;
        final ByteBuffer command = GLDispatch.beginCommand(glContext, GLCommand.GL11_GET_FLOAT_ARRAY, 12);
        command.putInt(n);
        // The payload is the pname, then the count, capped at sixteen and at the room left in the
        // buffer.
        command.putInt(Math.min(floatBuffer.remaining(), 16));
        final int position = floatBuffer.position();
        floatBuffer.put((FloatBuffer)GLDispatch.awaitResult(GLDispatch.submitQuery(glContext)));
        // Puts the position back so the caller reads the values from where they were written.
        floatBuffer.position(position);
        return null;
    }
}
