// Stand-in for the game's vertex buffer builder: vertices are written element by element, in the
// format's order, into a growing direct buffer.
package unnamed;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class c_967 {
	private ByteBuffer buffer;
	private c_901 format;
	private int mode;
	private int vertexCount;
	private int element;
	private boolean building;

	public c_967(int ints) {
		this.buffer = BufferUtils.createByteBuffer(ints * 4);
	}

	public void m_8913(int mode, c_901 format) {
		if (this.building) throw new IllegalStateException("Already building!");
		this.building = true;
		this.mode = mode;
		this.format = format;
		m_5367();
		this.buffer.clear();
	}

	public c_967 m_1156(double x, double y, double z) {
		return put(c_1774.f_5337, x, y, z, 0);
	}

	public c_967 m_2163(double u, double v) {
		return put(c_1774.f_10176, u, v, 0, 0);
	}

	public c_967 m_4752(int red, int green, int blue, int alpha) {
		return put(c_1774.f_10470, red, green, blue, alpha);
	}

	public c_967 m_1329(float red, float green, float blue, float alpha) {
		return m_4752((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
	}

	public void m_8123() {
		this.vertexCount++;
		this.element = 0;
	}

	public void m_4462() {
		if (!this.building) throw new IllegalStateException("Not building!");
		this.building = false;
		this.buffer.position(0);
		this.buffer.limit(this.vertexCount * this.format.getSize());
	}

	public void m_5367() {
		this.vertexCount = 0;
		this.element = 0;
	}

	public ByteBuffer m_4153() {
		return this.buffer;
	}

	public c_901 m_8204() {
		return this.format;
	}

	public int m_3271() {
		return this.vertexCount;
	}

	public int m_8822() {
		return this.mode;
	}

	/**
	 * Writes the next element of the vertex (skipping padding), which must have this usage; colors
	 * come as 0..255, stored as such in integer types and scaled to 0..1 in floats.
	 */
	private c_967 put(c_1774 usage, double a, double b, double c, double d) {
		while (this.format.m_327(this.element).m_3357() == c_1774.f_1627) this.element++;
		c_661 element = this.format.m_327(this.element);
		if (element.m_3357() != usage) throw new IllegalStateException("expected " + element.m_3357() + ", got " + usage);
		int at = this.vertexCount * this.format.getSize();
		for (int i = 0; i < this.element; i++) at += this.format.m_327(i).getSize();
		int size = this.format.getSize();
		if (this.buffer.capacity() < (this.vertexCount + 1) * size) {
			ByteBuffer grown = BufferUtils.createByteBuffer(Math.max(this.buffer.capacity() * 2, (this.vertexCount + 1) * size));
			this.buffer.position(0);
			this.buffer.limit(this.vertexCount * size);
			grown.put(this.buffer);
			grown.clear();
			this.buffer = grown;
		}
		double[] values = {a, b, c, d};
		double scale = usage == c_1774.f_10470 && element.m_3722() == c_661.EnumType.f_10051 ? 1.0 / 255.0 : 1.0;
		for (int i = 0; i < element.getCount(); i++, at += element.m_3722().size) {
			double value = values[i] * scale;
			switch (element.m_3722()) {
			case f_10051:
				this.buffer.putFloat(at, (float) value);
				break;
			case f_8393:
			case f_5482:
				this.buffer.put(at, (byte) value);
				break;
			case f_3634:
			case f_8926:
				this.buffer.putShort(at, (short) value);
				break;
			default:
				this.buffer.putInt(at, (int) value);
			}
		}
		this.element++;
		return this;
	}

	/**
	 * A snapshot of the written vertices.
	 */
	public class c_1996 {
		private final int[] data;
		private final c_901 format;

		public c_1996(int[] data, c_901 format) {
			this.data = data;
			this.format = format;
		}

		public int[] m_2315() {
			return this.data;
		}

		public c_901 m_3369() {
			return this.format;
		}
	}
}
