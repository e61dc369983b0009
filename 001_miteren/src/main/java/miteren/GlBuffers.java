package miteren;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import unnamed.c_3155;

public class GlBuffers
{
    public static final IntBuffer intBuffer;
    public static final BufferPool matrixPool;
    static final boolean assertionsOff;
    public static final BufferPool matrixPoolAlt;
    public static final int bufferCapacity;
    public static final BufferPool vectorPool;
    public static final boolean $assertionsDisabled$;
    public static final BufferPool matrixScratch;
    
    static {
        $assertionsDisabled$ = !GlBuffers.class.desiredAssertionStatus();
        // Evaluates to 4096, the largest of the listed sizes.
        bufferCapacity = Math.max(4096, Math.max(Math.max(64, 64), 32));
        assertionsOff = c_3155.f_9429;
        // Matrix pools hold 64 units each and the vector pool holds 32.
        matrixPoolAlt = new BufferPool(64);
        matrixPool = new BufferPool(64);
        matrixScratch = new BufferPool(64);
        vectorPool = new BufferPool(32);
        // A direct buffer shared by every caller of this class.
        intBuffer = BufferUtils.createIntBuffer(GlBuffers.bufferCapacity);
    }
}
