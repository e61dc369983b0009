// Stand-in for the game's packet buffer (PacketBuffer) (the game is a host program, not available): only what the
// core calls.
package unnamed;

import io.netty.buffer.ByteBuf;

public class c_1464 {
	private final ByteBuf buffer;

	public c_1464(ByteBuf buffer) {
		this.buffer = buffer;
	}

	public byte readByte() {
		return buffer.readByte();
	}

	public short readUnsignedByte() {
		return buffer.readUnsignedByte();
	}

	public long readLong() {
		return buffer.readLong();
	}

	public void writeByte(int value) {
		buffer.writeByte(value);
	}

	public void writeLong(long value) {
		buffer.writeLong(value);
	}

	public int readableBytes() {
		return buffer.readableBytes();
	}

	public void skipBytes(int count) {
		buffer.skipBytes(count);
	}

	public int writerIndex() {
		return buffer.writerIndex();
	}

	/** Bytes a var-int takes: 7 bits per byte. */
	public static int m_5973(int value) {
		int bytes = 1;
		while ((value & -128) != 0) {
			value >>>= 7;
			bytes++;
		}
		return bytes;
	}

	public int m_7167() {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			if (shift > 28) throw new IllegalStateException("var-int too long");
			byte b = buffer.readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0) return value;
		}
	}

	public void m_8425(int value) {
		while ((value & -128) != 0) {
			buffer.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		buffer.writeByte(value);
	}

	/** A var-int length, then the longs. */
	public void m_4552(long[] values) {
		m_8425(values.length);
		for (long value : values)
			buffer.writeLong(value);
	}
}
