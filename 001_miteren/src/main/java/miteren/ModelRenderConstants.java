/*
 * Holds static render objects created once during class initialization and shared by all users: a
 * face array, a BufferPair, two Matrix4x4 instances, a DoubleBuffer and a c_634 proxy built by
 * AsmUtil.createProxy.
 */
package miteren;

import java.nio.DoubleBuffer;

import org.lwjgl.BufferUtils;

import unnamed.c_1439;
import unnamed.c_3035;
import unnamed.c_634;

public class ModelRenderConstants
{
    /**
     * Seven slots: six c_1439 constants followed by null at index 6.
     */
    public static final c_1439[] FACINGS = { c_1439.f_11081, c_1439.f_10765, c_1439.f_6962, c_1439.f_1413, c_1439.f_263, c_1439.f_8619, null };

    public static final BufferPair matrixStack;

    public static final Matrix4x4 pool;

    public static final Matrix4x4 altPool;

    public static final DoubleBuffer matrixBuffer;

    public static final c_634 glProxy;

    static
    {
        matrixStack = new BufferPair();
        // Sixteen doubles, room for one 4x4 matrix.
        matrixBuffer = BufferUtils.createDoubleBuffer(16);
        altPool = new Matrix4x4();
        pool = new Matrix4x4();
        glProxy = (c_634)AsmUtil.createProxy(c_3035.class, c_634.class, c_3035.m_446());
    }
}
