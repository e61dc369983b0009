/*
 * Writes converted values into an IntBuffer passed as the untyped target, using absolute puts at
 * the current position so the buffer's position does not move. Each conversion returns null. Each
 * writer first checks remaining() against the number of ints it writes and throws
 * BufferOverflowException before writing anything. readFromBuffer instead fetches integers through
 * the GL command buffer.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class GlBufferVisitor extends Coercion
{
    @Override
    public final Object fromInt4Array(final int n, final int n2, final int n3, final int n4, final Object o) {
        final IntBuffer intBuffer = (IntBuffer)o;
        if (4 > intBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = intBuffer.position();
        intBuffer.put(position, n);
        intBuffer.put(position + 1, n2);
        intBuffer.put(position + 2, n3);
        intBuffer.put(position + 3, n4);
        return null;
    }
    
    @Override
    public final Object defaultValue() {
        return null;
    }
    
    @Override
    public final Object boxBoolean(final boolean b, final Object o) {
        final IntBuffer intBuffer = (IntBuffer)o;
        if (1 > intBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        intBuffer.put(intBuffer.position(), b ? 1 : 0);
        return null;
    }
    
    @Override
    public final Object fromInt(final int n, final Object o) {
        final IntBuffer intBuffer = (IntBuffer)o;
        if (1 > intBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        intBuffer.put(intBuffer.position(), n);
        return null;
    }
    
    public GlBufferVisitor() {
        super();
    }
    
    @Internal
    @Override
    public final Object readFromBuffer(final ContextState contextState, final int n, final Object o) {
        final IntBuffer intBuffer = (IntBuffer)o;
        final CommandBuffer glContext = contextState.glContext;
        final ByteBuffer command = GLDispatch.beginCommand(glContext, GLCommand.GL11_GET_INTEGER_ARRAY, 12);
        command.putInt(n);
        // At most 16 ints are requested, or fewer when the buffer has less room, e.g. remaining 10
        // asks for 10.
        command.putInt(Math.min(intBuffer.remaining(), 16));
        final int position = intBuffer.position();
        // The relative put advances the position, so it is restored afterwards to match the
        // writers; a reply larger than remaining makes the put throw BufferOverflowException.
        intBuffer.put((IntBuffer)GLDispatch.awaitResult(GLDispatch.submitQuery(glContext)));
        intBuffer.position(position);
        return null;
    }
    
    @Override
    public final Object fromDoubleArray(final double[] array, final int n, final Object o) {
        final IntBuffer intBuffer = (IntBuffer)o;
        if (16 > intBuffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int position = intBuffer.position();
        // Exactly 16 doubles starting at array[n] are encoded one int each, so the array needs at
        // least n + 16 elements.
        for (int i = 0; i < 16; ++i) {
            intBuffer.put(position + i, GLDispatch.encodeDouble(array[n + i]));
        }
        return null;
    }
}
