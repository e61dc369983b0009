/*
 * Holds shared static scratch state: one LWJGL direct IntBuffer and four LightQueue pools.
 */
package miteren;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import unnamed.c_3155;

public class GlBuffers
{
    public static final IntBuffer intBuffer;
    public static final LightQueue matrixPool;
    static final boolean assertionsOff;
    public static final LightQueue matrixPoolAlt;
    public static final int bufferCapacity;
    public static final LightQueue vectorPool;
    public static final boolean $assertionsDisabled$;
    public static final LightQueue matrixScratch;
    
    static {
        $assertionsDisabled$ = !GlBuffers.class.desiredAssertionStatus();
        // Evaluates to 4096, the largest of the listed sizes.
        bufferCapacity = Math.max(4096, Math.max(Math.max(64, 64), 32));
        assertionsOff = c_3155.f_9429;
        matrixPoolAlt = new LightQueue(64);
        matrixPool = new LightQueue(64);
        matrixScratch = new LightQueue(64);
        vectorPool = new LightQueue(32);
        // Created after bufferCapacity because static initializers run in order and the capacity
        // must already be set.
        intBuffer = BufferUtils.createIntBuffer(GlBuffers.bufferCapacity);
    }
}
