/*
 * Pairs a 3584-byte (64 * 14 * 4) direct buffer with an int view sharing its memory, 896 ints.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

public final class BufferPair
{
    public ByteBuffer byteBuffer = BufferUtils.createByteBuffer(64 * 14 * 4);
    public IntBuffer intBuffer = byteBuffer.asIntBuffer();
}
