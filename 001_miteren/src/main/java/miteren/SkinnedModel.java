/*
 * Holds a baked model's quad data, lighting flags, sprite and two packed encodings, and decodes
 * them on request for the c_287 methods it implements. A header-prefixed int array decodes into up
 * to eight transforms. A byte array decodes into a list of named float maps. handlePerspective
 * turns ModelHelper's 16-value buffer into a Matrix4f. Quads are either baked on each call from a
 * PackedData transform, or built once from the baked data and cached per side.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

import unnamed.c_1089;
import unnamed.c_1439;
import unnamed.c_1606;
import unnamed.c_1944;
import unnamed.c_2135;
import unnamed.c_287;
import unnamed.c_3090;
import unnamed.c_376;
import unnamed.c_588;
import unnamed.c_896;
import unnamed.c_901;

public final class SkinnedModel implements c_287
{
    private boolean sideLit;
    public final boolean gui3d;
    public final byte[] animationData;
    private c_376 sprite;
    public final PackedData transform;
    /**
     * Starts with a header word of eight 4-bit masks, followed by float bits stored as ints; the
     * constructor's assertion checks its length.
     */
    public final int[] transformData;
    /**
     * Filled on first use by m_3711, and only when transform is null.
     */
    private volatile List[] cachedQuads;
    public static final c_901 vertexFormat;
    private boolean ambientOcclusion;
    public final int[] bakedData;
    public static final int[] zeroData;
    private boolean blockLight;
    public static final SkinnedModel DEFAULT;
    private static boolean assertionsDisabled;
    
    static {
        SkinnedModel.assertionsDisabled = !SkinnedModel.class.desiredAssertionStatus();
        // zeroData must exist before DEFAULT, which uses it as its baked data; vertexFormat is
        // loaded afterwards.
        zeroData = new int[3];
        // DEFAULT has ambient occlusion on, every other flag off, and no sprite or packed data.
        DEFAULT = new SkinnedModel(SkinnedModel.zeroData, false, false, true, false, null, null, null, null);
        vertexFormat = ModelHelper.loadVertexFormat();
    }
    
    public SkinnedModel(final int[] bakedData, final boolean gui3d, final boolean blockLight, final boolean ambientOcclusion, final boolean sideLit, final c_376 sprite, final int[] transformData, final byte[] animationData, final PackedData transform) {
        // Each set header bit counts for three ints after the header, so a header of 0x13, which
        // has three set bits, needs length 10.
        if (!SkinnedModel.assertionsDisabled && transformData != null && transformData.length != 1 + Integer.bitCount(transformData[0]) * 3) {
            throw new AssertionError();
        }
        this.bakedData = bakedData;
        this.gui3d = gui3d;
        this.blockLight = blockLight;
        this.ambientOcclusion = ambientOcclusion;
        this.sideLit = sideLit;
        this.sprite = sprite;
        this.transformData = transformData;
        this.animationData = animationData;
        this.transform = transform;
    }
    
    @Override
    public final boolean m_3003() {
        return this.ambientOcclusion;
    }
    
    @Override
    public final c_588 m_4966() {
        if (this.animationData == null) {
            return c_588.f_5268;
        }
        final List<c_896> list = new ArrayList<c_896>();
        final ByteBuffer wrap = ByteBuffer.wrap(this.animationData);
        do {
            // Each record starts with nextEntry, which gives the position where its pairs end.
            // Name and float pairs are read until that position, then one more string names the
            // record. Records repeat until the buffer is empty.
            final int n = GlUtils.nextEntry(wrap);
            // LinkedHashMap keeps the pairs in the order they were read.
            final Map<c_3090, Float> map = new LinkedHashMap<c_3090, Float>();
            while (wrap.position() < n) {
                map.put(new c_3090(GlUtils.readString(wrap)), wrap.getFloat());
            }
            list.add(new c_896(new c_3090(GlUtils.readString(wrap)), map));
        } while (wrap.hasRemaining());
        return new c_588(list);
    }
    
    @Override
    public final c_1944 m_10166() {
        if (this.transformData == null) {
            return c_1944.f_3267;
        }
        // Slots whose mask is zero keep c_1606.f_69.
        c_1606 transform0 = c_1606.f_69;
        c_1606 transform1 = c_1606.f_69;
        c_1606 transform2 = c_1606.f_69;
        c_1606 transform3 = c_1606.f_69;
        c_1606 transform4 = c_1606.f_69;
        c_1606 transform5 = c_1606.f_69;
        c_1606 transform6 = c_1606.f_69;
        c_1606 transform7 = c_1606.f_69;
        final int n = this.transformData[0];
        int n2 = 1;
        // each slot has a 4-bit mask in the header word, followed by its packed float components
        for (int i = 0; i < 8; ++i) {
            final int n3;
            // Slot i uses bits 4i to 4i+3 of the header, and floats are consumed in slot order.
            // For header 0x13, slot 0 (mask 3) reads a translation from indexes 1–3 and a rotation
            // from 4–6, and slot 1 (mask 1) reads a translation from 7–9.
            if ((n3 = n >>> (i << 2) & 0xF) != 0x0) {
                Vector3f translation = c_1606.f_69.f_577;
                Vector3f rotation = c_1606.f_69.f_8494;
                Vector3f scale = c_1606.f_69.f_8818;
                // With bit 8 set, the slot reads no floats and still gets a new c_1606 built from
                // f_69's own components.
                if ((n3 & 0x8) == 0x0) {
                    if ((n3 & 0x1) != 0x0) {
                        translation = new Vector3f(Float.intBitsToFloat(this.transformData[n2++]), Float.intBitsToFloat(this.transformData[n2++]), Float.intBitsToFloat(this.transformData[n2++]));
                    }
                    if ((n3 & 0x2) != 0x0) {
                        // Each rotation component is multiplied by -57.29578 (that is, -180/π), so
                        // 1.0 becomes -57.29578.
                        rotation = new Vector3f(Float.intBitsToFloat(this.transformData[n2++]) * -57.29578f, Float.intBitsToFloat(this.transformData[n2++]) * -57.29578f, Float.intBitsToFloat(this.transformData[n2++]) * -57.29578f);
                    }
                    if ((n3 & 0x4) != 0x0) {
                        scale = new Vector3f(Float.intBitsToFloat(this.transformData[n2++]), Float.intBitsToFloat(this.transformData[n2++]), Float.intBitsToFloat(this.transformData[n2++]));
                    }
                }
                // Components are read in the order translation, rotation, scale, but the
                // constructor takes rotation first.
                final c_1606 transform = new c_1606(rotation, translation, scale);
                switch (i) {
                    case 0: {
                        transform0 = transform;
                        break;
                    }
                    case 1: {
                        transform1 = transform;
                        break;
                    }
                    case 2: {
                        transform2 = transform;
                        break;
                    }
                    case 3: {
                        transform3 = transform;
                        break;
                    }
                    case 4: {
                        transform4 = transform;
                        break;
                    }
                    case 5: {
                        transform5 = transform;
                        break;
                    }
                    case 6: {
                        transform6 = transform;
                        break;
                    }
                    case 7: {
                        transform7 = transform;
                        break;
                    }
                    default: {
                        // i stays within 0 to 7, so this branch is not reached.
                        throw new IllegalStateException();
                    }
                }
            }
        }
        return new c_1944(transform0, transform1, transform2, transform3, transform4, transform5, transform6, transform7);
    }
    
    @Override
    public final boolean m_10496() {
        return this.sideLit;
    }
    
    public final Pair handlePerspective(final c_1089 perspective) {
        final DoubleBuffer buildTransformMatrix = ModelHelper.buildPartMatrix(this.transformData, perspective, false, null, null, null);
        final Matrix4f matrix4f = new Matrix4f();
        // A null buffer produces the identity matrix.
        if (buildTransformMatrix == null) {
            matrix4f.m00 = 1.0f;
            matrix4f.m11 = 1.0f;
            matrix4f.m22 = 1.0f;
            matrix4f.m33 = 1.0f;
        }
        else {
            // The buffer is read column by column: indexes 0–3 fill the first column (m00, m10,
            // m20, m30), and each following group of four fills the next column.
            matrix4f.m00 = (float)buildTransformMatrix.get(0);
            matrix4f.m10 = (float)buildTransformMatrix.get(1);
            matrix4f.m20 = (float)buildTransformMatrix.get(2);
            matrix4f.m30 = (float)buildTransformMatrix.get(3);
            matrix4f.m01 = (float)buildTransformMatrix.get(4);
            matrix4f.m11 = (float)buildTransformMatrix.get(5);
            matrix4f.m21 = (float)buildTransformMatrix.get(6);
            matrix4f.m31 = (float)buildTransformMatrix.get(7);
            matrix4f.m02 = (float)buildTransformMatrix.get(8);
            matrix4f.m12 = (float)buildTransformMatrix.get(9);
            matrix4f.m22 = (float)buildTransformMatrix.get(10);
            matrix4f.m32 = (float)buildTransformMatrix.get(11);
            matrix4f.m03 = (float)buildTransformMatrix.get(12);
            matrix4f.m13 = (float)buildTransformMatrix.get(13);
            matrix4f.m23 = (float)buildTransformMatrix.get(14);
            matrix4f.m33 = (float)buildTransformMatrix.get(15);
        }
        return Pair.of(this, matrix4f);
    }
    
    @Override
    public final c_376 m_9() {
        return this.sprite;
    }
    
    @Override
    public final boolean m_8599() {
        return this.blockLight;
    }
    
    @Override
    public final List m_3711(final c_2135 state, final c_1439 side, final long n) {
        // When a PackedData transform is present, quads are baked from it on every call, using
        // side and n, and are never cached.
        if (this.transform != null) {
            return ModelHelper.bakeQuads(this.transform, this, side, n);
        }
        List[] cachedQuads;
        // The volatile field is read once into a local, so the array that is indexed is the one
        // that was checked. It is built from bakedData and gui3d, then indexed by
        // ModelHelper.sideIndex(side).
        if ((cachedQuads = this.cachedQuads) == null) {
            cachedQuads = (this.cachedQuads = ModelHelper.createCachedQuads(this.bakedData, this.gui3d));
        }
        return cachedQuads[ModelHelper.sideIndex(side)];
    }
}
