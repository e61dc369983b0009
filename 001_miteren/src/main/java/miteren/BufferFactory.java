/*
 * Static helpers that allocate NIO buffers through LWJGL's BufferUtils, which returns direct
 * buffers in native byte order. Each size counts elements of the buffer's type, not bytes.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

@Internal
public class BufferFactory
{
    
    public static ByteBuffer allocateByteBuffer(int size)
    {
        return BufferUtils.createByteBuffer(size);
    }

    public static FloatBuffer allocateFloatBuffer(int size)
    {
        return BufferUtils.createFloatBuffer(size);
    }

    public static IntBuffer allocateIntBuffer(int size)
    {
        return BufferUtils.createIntBuffer(size);
    }

    public static DoubleBuffer allocateDoubleBuffer(int size)
    {
        return BufferUtils.createDoubleBuffer(size);
    }
}
