/*
 * Accumulates vertex data in a growable direct buffer. m_8913 opens a session with a draw mode and
 * vertex format, and m_4462 closes it, limiting the buffer to the bytes written. The format picks
 * int mode, where offsets and strides count ints and writes go through f_6300, or byte mode, where
 * they count bytes and each write finds the next format element and converts to its type. Element
 * writers fill the current vertex, m_8123 moves to the next, and several helpers patch the last
 * four vertices.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import unnamed.c_1774;
import unnamed.c_967.c_1996;
import unnamed.c_661;
import unnamed.c_901;
import unnamed.c_967;

public class VertexBuilder {

   /**
    * Replaced on growth by ensureCapacity, so a buffer taken from m_4153 can go stale; f_6300 is
    * its int view and is replaced with it.
    */
   private ByteBuffer buffer;
   public IntBuffer f_6300;
   private boolean colorDisabled;
   private int vertexCount;
   private c_901 vertexFormat;
   /**
    * End of written data: ints in int mode, bytes in byte mode; bytes = writeOffset << sizeShift.
    */
   private int writeOffset;
   private int elementIndex;
   /**
    * Vertex size in writeOffset's unit.
    */
   private int stride;
   /**
    * 2 in int mode, 0 in byte mode.
    */
   private byte sizeShift;
   private byte mode;
   private boolean useIntBuffer;
   public boolean f_10222;
   /**
    * Added to positions by m_1156, m_6693 and m_2659.
    */
   private double offsetX;
   private double offsetY;
   private double offsetZ;

   private static boolean assertionsDisabled
      = !VertexBuilder.class.desiredAssertionStatus();

   /**
    * Recomputes writeOffset from the count, not from what was written, and reserves one more
    * vertex. Example: stride 7, vertexCount 2 to 3, writeOffset 21, 28 more bytes ensured.
    */
   public void m_8123() {
      writeOffset = ++this.vertexCount * stride;
      elementIndex = 0;
      ensureCapacity(stride << sizeShift);
   }

   public int m_8822() {
      return this.mode;
   }

   public ByteBuffer m_4153() {
      return buffer;
   }

   public c_901 m_8204() {
      return vertexFormat;
   }

   public int m_3271() {
      return this.vertexCount;
   }

   /**
    * A second call before m_4462 throws; counters, the color flag, position and limit reset before
    * the format is applied.
    */
   public void m_8913(int drawMode, c_901 format) {
      if (this.f_10222) {
         throw new IllegalStateException("Already building!");
      } else {
         this.m_5367();
         this.colorDisabled = false;
         this.buffer.clear();
         f_10222 = true;
         mode = (byte) drawMode;
         setVertexFormat(format);
      }
   }

   /**
    * Truncates 0..1 floats to 0..255, e.g. 0.5 gives 127.
    */
   public VertexBuilder m_1329(float red, float green, float blue, float alpha)
   {
      return this.m_4752((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
   }

   /**
    * Stores at an absolute int index, leaving writeOffset alone; bytes are reversed when
    * ByteOrderCheck.assertionsOff is set.
    */
   public void putColorRGBA(int index, int red, int green, int blue,
         int alpha) {
      int rgba = GlUtils.packRgba(red, green, blue, alpha);

      if (ByteOrderCheck.assertionsOff) {
         rgba = Integer.reverseBytes(rgba);
      }

      this.f_6300.put(index, rgba);
   }

   /**
    * Scales each component by 127 into a signed byte: x lowest, then y, then z, top byte zero; (0,
    * 1, -1) gives 0x00817F00.
    */
   private static int packNormal(float x, float y, float z) {
      return ((int) (x * 127.0F) & 255) | (((int) (y * 127.0F) & 255) << 8)
            | (((int) (z * 127.0F) & 255) << 16);
   }

   /**
    * Targets the color slot of the vertex offset strides back; with color disabled it writes
    * opaque white instead of tinting the stored value.
    */
   public void m_1226(float red, float green, float blue, int offset) {
      int i = this.m_2035(offset);
      int rgba;

      if (colorDisabled) {
         rgba = 0xFFFFFFFF;
      } else {
         rgba = GlUtils.multiplyColor(f_6300.get(i), red, green, blue);
      }

      this.f_6300.put(i, rgba);
   }

   public void m_7735(float x, float y, float z, int factor) {
      int packed = GlUtils.packRgb(x, y, z);
      putOpaqueColor(packed, factor);
   }

   /**
    * Writes one opaque color to the last four vertices, oldest first.
    */
   public void m_10541(float red, float green, float blue) {
      int rgb = GlUtils.packRgb(red, green, blue);
      for (int factor = 4; factor > 0; --factor) {
         putOpaqueColor(rgb, factor);
      }
   }

   public void m_5293(int index, int red, int green, int blue) {
      int rgba = GlUtils.packRgba(red, green, blue, 255);

      if (ByteOrderCheck.assertionsOff) {
         rgba = Integer.reverseBytes(rgba);
      }

      this.f_6300.put(index, rgba);
   }

   /**
    * Forces the top byte to 0xFF, then stores at the color slot factor vertices back.
    */
   private void putOpaqueColor(int packed, int factor) {
      int ord = 0xFF000000 | packed;

      if (ByteOrderCheck.assertionsOff) {
         ord = Integer.reverseBytes(ord);
      }

      this.f_6300.put(m_2035(factor), ord);
   }

   /**
    * The argument is used as a packed color, not an index.
    */
   public void m_3719(int index) {
      for (int factor = 4; factor > 0; --factor) {
         putOpaqueColor(index, factor);
      }
   }

   /**
    * Shifts the first three floats of each of the last four vertices; byte mode throws. With
    * stride 7 and writeOffset 28 it touches ints 0, 7, 14 and 21.
    */
   public void m_6693(double dx, double dy, double dz) {
      double offX = dx + offsetX;
      double offY = dy + offsetY;
      double offZ = dz + offsetZ;
      if (useIntBuffer) {
         for(int i = -4; i < 0; ++i) {
            int ptr = writeOffset + i * stride;
            f_6300.put(ptr, Float.floatToRawIntBits((float)(Float.intBitsToFloat(f_6300.get(ptr)) + offX)));
            ++ptr;
            f_6300.put(ptr, Float.floatToRawIntBits((float)(Float.intBitsToFloat(f_6300.get(ptr)) + offY)));
            ++ptr;
            f_6300.put(ptr, Float.floatToRawIntBits((float)(Float.intBitsToFloat(f_6300.get(ptr)) + offZ)));
         }
      } else {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Stores the four arguments as raw ints, one per vertex, in the m_6599(1) element of the last
    * four vertices, the first argument into the oldest.
    */
   public void m_6020(int red, int green, int blue, int alpha) {
      if (useIntBuffer) {
         int i = writeOffset - 4 * stride + (vertexFormat.m_6599(1) >>> 2);
         this.f_6300.put(i, red);
         this.f_6300.put(i += stride, green);
         this.f_6300.put(i += stride, blue);
         this.f_6300.put(i += stride, alpha);
      } else {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Writes the same packed normal into the m_7694 slot of each of the last four vertices.
    */
   public void m_5262(float x, float y, float z) {
      if (useIntBuffer) {
         int packed = packNormal(x, y, z);
         int pos = writeOffset + (vertexFormat.m_7694() >>> 2);
         for (int i = -4; i < 0; ++i) {
            this.f_6300.put(pos + i * stride, packed);
         }
      } else {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Int mode stores the packed normal and advances one int; byte mode converts by element type.
    */
   public VertexBuilder m_10855(float x, float y, float z) {
      if (useIntBuffer) {
         int packed = packNormal(x, y, z);
         this.f_6300.put(writeOffset++, packed);
      } else {
         c_661 elem;
         // Skips elements whose m_3357 is c_1774.f_1627; m_2163, m_9087 and putColor do the same.
         while ((elem = vertexFormat.m_327(elementIndex++)).
               m_3357() == c_1774.f_1627);
         if (elem.m_3357()!= c_1774.f_5763) {
            throw new UnsupportedOperationException();
         }
         // Writes at the format's m_7694 offset within the vertex; byte mode never moves
         // writeOffset here.
         int idx = writeOffset + vertexFormat.m_7694();
         switch (elem.m_3722()) {
         case f_10051:
            buffer.putFloat(idx, x);
            buffer.putFloat(idx + 4, y);
            buffer.putFloat(idx + 8, z);
            break;
         case f_8393:
            buffer.put(idx, (byte) (x * 255.0f));
            buffer.put(idx + 1, (byte) (y * 255.0f));
            buffer.put(idx + 2, (byte) (z * 255.0f));
            break;
         case f_5482:
            buffer.put(idx, (byte) (x * 127.0f));
            buffer.put(idx + 1, (byte) (y * 127.0f));
            buffer.put(idx + 2, (byte) (z * 127.0f));
            break;
         case f_3634:
            buffer.putShort(idx, (short) (x * 65535.0f));
            buffer.putShort(idx + 2, (short) (y * 65535.0f));
            buffer.putShort(idx + 4, (short) (z * 65535.0f));
            break;
         case f_8926:
            buffer.putShort(idx, (short) (x * 32767.0f));
            buffer.putShort(idx + 2, (short) (y * 32767.0f));
            buffer.putShort(idx + 4, (short) (z * 32767.0f));
            break;
         case f_3971:
            buffer.putInt(idx, (int) -x);
            buffer.putInt(idx + 4, (int) -y);
            buffer.putInt(idx + 8, (int) -z);
            break;
         case f_6763:
            buffer.putInt(idx, (int) (x * 2147483648.0f));
            buffer.putInt(idx + 4, (int) (y * 2147483648.0f));
            buffer.putInt(idx + 8, (int) (z * 2147483648.0f));
            break;
         default:
            throw new IllegalStateException();
         }
      }

      return this;
   }

   public VertexBuilder m_4752(int red, int green, int blue, int alpha) {
      // With color disabled nothing is written and writeOffset stays put; under enabled assertions
      // a format with m_10457 true is an error.
      if (colorDisabled) {
         if (!assertionsDisabled && vertexFormat.m_10457()) {
            throw new AssertionError();
         }
      }
      else if (useIntBuffer) {
         int rgba = GlUtils.packRgba(red, green, blue, alpha);

         if (ByteOrderCheck.assertionsOff) {
            rgba = Integer.reverseBytes(rgba);
         }

         this.f_6300.put(writeOffset++, rgba);
      } else {
         putColor(red, green, blue, alpha);
      }

      return this;
   }

   public void m_4821(double x, double y, double z) {
      this.offsetX = x;
      this.offsetY = y;
      this.offsetZ = z;
   }

   /**
    * Int mode writes two floats and advances two ints; byte mode needs m_4722() == 0, writes at
    * m_6599(0), and casts non-float types without scaling.
    */
   public VertexBuilder m_2163(double u, double v) {
      if (this.useIntBuffer) {
         int i = this.writeOffset;
         this.f_6300.put(i++, Float.floatToRawIntBits((float)u));
         this.f_6300.put(i++, Float.floatToRawIntBits((float)v));
         writeOffset = i;
      } else {
         c_661 elem;
         while ((elem = this.vertexFormat.m_327(elementIndex++)).m_3357()
               == c_1774.f_1627) ;

         if (elem.m_3357() != c_1774.f_10176 || elem.m_4722() != 0) {
            throw new UnsupportedOperationException();
         }
         int idx = writeOffset + vertexFormat.m_6599(0);
         switch (elem.m_3722()) {
         case f_10051:
            buffer.putFloat(idx, (float) u);
            buffer.putFloat(idx + 4, (float) v);
            break;
         case f_8393:
         case f_5482:
            buffer.put(idx, (byte) u);
            buffer.put(idx + 1, (byte) v);
            break;
         case f_3634:
         case f_8926:
            buffer.putShort(idx, (short) u);
            buffer.putShort(idx + 2, (short) v);
            break;
         case f_3971:
         case f_6763:
            buffer.putInt(idx, (int) u);
            buffer.putInt(idx + 4, (int) v);
            break;
         default:
            throw new IllegalStateException();
         }
      }

      return this;
   }

   /**
    * Int mode packs u high and v's low 16 bits into one int: u 240, v 15 gives 0x00F0000F. Byte
    * mode needs m_4722() == 1 and stores v before u.
    */
   public VertexBuilder m_9087(int u, int v) {
      if (this.useIntBuffer) {
         f_6300.put(writeOffset++, u << 16 | v & 0xffff);
      } else {
         c_661 elem;
         while ((elem = vertexFormat.m_327(elementIndex++)).m_3357()
               == c_1774.f_1627);

         if (elem.m_3357() != c_1774.f_10176 || elem.m_4722() != 1) {
            throw new UnsupportedOperationException();
         }
         int idx = writeOffset + vertexFormat.m_6599(1);
         switch (elem.m_3722()) {
         case f_10051:
            buffer.putFloat(idx, v);
            buffer.putFloat(idx + 4, u);
            break;
         case f_8393:
         case f_5482:
            buffer.put(idx, (byte) v);
            buffer.put(idx + 1, (byte) u);
            break;
         case f_3634:
         case f_8926:
            buffer.putShort(idx, (short) v);
            buffer.putShort(idx + 2, (short) u);
            break;
         case f_3971:
         case f_6763:
            buffer.putInt(idx, v);
            buffer.putInt(idx + 4, u);
            break;
         default:
            throw new IllegalStateException();
         }
      }

      return this;
   }

   /**
    * An identical format object is a no-op. computeStride's sign picks the layout:
    * Integer.MIN_VALUE is rejected, zero or more is int mode counted in ints, negative is byte
    * mode, e.g. -28 gives 28 bytes.
    */
   private void setVertexFormat(c_901 format) {
      if (vertexFormat == format) {
         return;
      }

      int fmt = GlUtils.computeStride(format);

      if (fmt == Integer.MIN_VALUE) {
         throw new IllegalArgumentException(
               "invalid/incompatible vertex format: " + format);
      }

      vertexFormat = format;

      useIntBuffer = fmt >= 0;
      stride = Math.abs(fmt);

      sizeShift = (byte) (useIntBuffer ? 2 : 0);
   }

   /**
    * Exposes exactly the written vertices: 4 vertices of 7 ints give a limit of 112 bytes.
    */
   public void m_4462() {
      if (!f_10222) {
         throw new IllegalStateException("Not building!");
      } else {
         f_10222 = false;
         buffer.position(0);
         buffer.limit(vertexCount * stride << sizeShift);
      }
   }

   public c_1996 m_5631() {
      // 2 - sizeShift binds first, so the length is writeOffset ints in int mode and writeOffset /
      // 4 in byte mode.
      final int[] ints = new int[writeOffset >>> 2 - sizeShift];

      f_6300.position(0);
      f_6300.get(ints);

      // c_1996 is an inner class, created with this builder cast to c_967 as its enclosing
      // instance.
      return ((c_967)(Object)this).new c_1996(ints, vertexFormat);
   }

   /**
    * Loads a snapshot, adopting its format; 56 ints at stride 7 in int mode give 8 vertices.
    */
   public void m_8028(c_1996 vertexData) {
      final int[] ints = vertexData.m_2315();

      setVertexFormat(vertexData.m_3369());

      // Reset before ensureCapacity so the old data is neither counted nor copied.
      writeOffset = 0;

      ensureCapacity((ints.length << 2) + (stride << sizeShift));

      f_6300.position(0);
      f_6300.put(ints);

      writeOffset = ints.length << 2 - sizeShift;
      vertexCount = writeOffset / stride;
   }

   /**
    * Byte-mode color at the format's m_6010 offset, rescaling 0..255 by type: 255 becomes about
    * 1.0f as a float, 127 in the 0.49803922 case, 0xFFFF via 257 and -1 via 16843009.
    */
   private void putColor(int red, int green, int blue, int alpha) {
      c_661 elem;
      while ((elem = vertexFormat.m_327(elementIndex++)).m_3357()
            == c_1774.f_1627) ;

      if (elem.m_3357() != c_1774.f_10470) {
         throw new UnsupportedOperationException();
      }

      int idx = writeOffset + vertexFormat.m_6010();

      switch (elem.m_3722()) {
      case f_10051:
         buffer.putFloat(idx, red * 0.003921569F);
         buffer.putFloat(idx + 4, green * 0.003921569F);
         buffer.putFloat(idx + 8, blue * 0.003921569F);
         buffer.putFloat(idx + 12, alpha * 0.003921569F);
         break;
      case f_8393:
         buffer.put(idx, (byte) red);
         buffer.put(idx + 1, (byte) green);
         buffer.put(idx + 2, (byte) blue);
         buffer.put(idx + 3, (byte) alpha);
         break;
      case f_5482:
         buffer.put(idx, (byte) (red * 0.49803922F));
         buffer.put(idx + 1, (byte) (green * 0.49803922F));
         buffer.put(idx + 2, (byte) (blue * 0.49803922F));
         buffer.put(idx + 3, (byte) (alpha * 0.49803922F));
         break;
      case f_3634:
         buffer.putShort(idx, (short) (red * 257));
         buffer.putShort(idx + 2, (short) (green * 257));
         buffer.putShort(idx + 4, (short) (blue * 257));
         buffer.putShort(idx + 6, (short) (alpha * 257));
         break;
      case f_8926:
         buffer.putShort(idx, (short) (red * 128.49803F));
         buffer.putShort(idx + 2, (short) (green * 128.49803F));
         buffer.putShort(idx + 4, (short) (blue * 128.49803F));
         buffer.putShort(idx + 6, (short) (alpha * 128.49803F));
         break;
      case f_3971:
         buffer.putInt(idx, red * 16843009);
         buffer.putInt(idx + 4, green * 16843009);
         buffer.putInt(idx + 8, blue * 16843009);
         buffer.putInt(idx + 12, alpha * 16843009);
         break;
      case f_6763:
         buffer.putInt(idx, (int) (red * 8.421505E6F));
         buffer.putInt(idx + 4, (int) (green * 8.421505E6F));
         buffer.putInt(idx + 8, (int) (blue * 8.421505E6F));
         buffer.putInt(idx + 12, (int) (alpha * 8.421505E6F));
         break;
      default:
         throw new IllegalStateException();
      }
   }

   /**
    * Appends whole vertices of raw ints, as the assertion requires, and reserves one extra vertex
    * of space.
    */
   public void m_1979(int[] ints) {
      assert ints.length % (stride >>> 2 - sizeShift) == 0;

      ensureCapacity((ints.length << 2) + (stride << sizeShift));

      // Converts writeOffset to an int index in either mode, since 2 - sizeShift binds before the
      // shift.
      f_6300.position(writeOffset >>> 2 - sizeShift);
      f_6300.put(ints);
      writeOffset += ints.length << 2 - sizeShift;
      vertexCount = writeOffset / stride;
   }

   /**
    * Buffer contents and format are kept.
    */
   public void m_5367() {
      vertexCount = 0;
      writeOffset = 0;
   }

   public boolean isColorDisabled() {
      return colorDisabled;
   }

   public void m_981() {
      colorDisabled = true;
   }

   /**
    * Int mode stores three floats and advances three ints; byte mode takes the next element
    * without skipping, requires f_5337, and writes at the vertex start.
    */
   public VertexBuilder m_1156(double x, double y, double z) {
      double px = x + offsetX;
      double py = y + offsetY;
      double pz = z + offsetZ;

      if (useIntBuffer) {
         int i = writeOffset;
         f_6300.put(i++, Float.floatToRawIntBits((float)px));
         f_6300.put(i++, Float.floatToRawIntBits((float)py));
         f_6300.put(i++, Float.floatToRawIntBits((float)pz));
         writeOffset = i;
      } else {
         c_661 elem = vertexFormat.m_327(elementIndex++);
         if (elem.m_3357() != c_1774.f_5337) {
            throw new UnsupportedOperationException();
         }
         int idx = writeOffset;
         switch (elem.m_3722()) {
         case f_10051:
            buffer.putFloat(idx, (float) px);
            buffer.putFloat(idx + 4, (float) py);
            buffer.putFloat(idx + 8, (float) pz);
            break;
         case f_8393:
         case f_5482:
            buffer.put(idx, (byte) px);
            buffer.put(idx + 1, (byte) py);
            buffer.put(idx + 2, (byte) pz);
            break;
         case f_3634:
         case f_8926:
            buffer.putShort(idx, (short) px);
            buffer.putShort(idx + 2, (short) py);
            buffer.putShort(idx + 4, (short) pz);
            break;
         case f_3971:
         case f_6763:
            buffer.putInt(idx, (int) px);
            buffer.putInt(idx + 4, (int) py);
            buffer.putInt(idx + 8, (int) pz);
            break;
         default:
            throw new IllegalStateException();
         }
      }

      return this;
   }

   /**
    * Passes vertexCount / 4 (12 vertices give 3) and the stride in bytes, plus the builder offset.
    */
   public void m_2659(float x, float y, float z) {
      GlUtils.translatePositions(f_6300, vertexCount >>> 2, stride << sizeShift, x + offsetX, y
            + offsetY, z + offsetZ);
   }

   /**
    * Int index of the m_6010 slot in the vertex that many strides back. Int mode, writeOffset 28,
    * stride 7, vertex 4, m_6010 12: (0 + 12) >>> 2 = 3.
    */
   public int m_2035(int vertex) {
      return (((writeOffset - vertex * stride) << sizeShift) + vertexFormat
            .m_6010()) >>> 2;
   }

   /**
    * Appends whole vertices, draining data; an empty buffer returns before the assertion.
    */
   public void putBulkData(ByteBuffer data) {
      int remaining = data.remaining();

      if (remaining == 0) {
         return;
      }

      assert remaining % (stride << sizeShift) == 0;

      ensureCapacity(remaining + (stride << sizeShift));

      // The copy starts at the byte end of the written data, and position returns to 0 afterwards.
      buffer.position(writeOffset << sizeShift);
      buffer.put(data);
      buffer.position(0);

      // remaining is in bytes, so int mode advances by a quarter of it.
      writeOffset += remaining >>> sizeShift;
      vertexCount = writeOffset / stride;
   }

   /**
    * Grows to the larger of the need and the smaller of double or plus 2 MiB: 4 MiB needing 4.5
    * MiB becomes 6 MiB. Only written bytes are copied.
    */
   private void ensureCapacity(int additionalBytes) {

      int size = additionalBytes + (writeOffset << sizeShift);

      int cap = buffer.capacity();

      if (size <= cap) {
         return;
      }

      ByteBuffer newBuffer = BufferUtils.createByteBuffer(Math
            .max(size, Math.min(cap << 1, cap + 2097152)));

      this.buffer.position(0);
      buffer.limit(writeOffset << sizeShift);

      newBuffer.put(buffer);
      newBuffer.position(0);

      buffer = newBuffer;
      f_6300 = newBuffer.asIntBuffer();
   }

   /**
    * size counts ints: 100 becomes 108 ints, 432 bytes.
    */
   public VertexBuilder(int size) {
      // smaller buffers get a few extra ints of headroom
      if (size < 131064) {
         size += 8;
      }
      buffer = BufferUtils.createByteBuffer(size << 2);
      f_6300 = buffer.asIntBuffer();
   }
}
