// Stand-in for the game's vertex format element: index, data type, usage and component count.
package unnamed;

public class c_661 {
	private final int index;
	private final c_661.EnumType type;
	private final c_1774 usage;
	private final int count;

	public c_661(int index, c_661.EnumType type, c_1774 usage, int count) {
		this.index = index;
		this.type = type;
		this.usage = usage;
		this.count = count;
	}

	public c_1774 m_3357() {
		return this.usage;
	}

	public c_661.EnumType m_3722() {
		return this.type;
	}

	public int m_4722() {
		return this.index;
	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Bytes taken by the element.
	 */
	public int getSize() {
		return this.type.size * this.count;
	}

	public enum EnumType {
		f_10051(4, 5126), // float
		f_8393(1, 5121), // unsigned byte
		f_5482(1, 5120), // byte
		f_3634(2, 5123), // unsigned short
		f_8926(2, 5122), // short
		f_3971(4, 5125), // unsigned int
		f_6763(4, 5124); // int

		public final int size;
		/**
		 * The GL type.
		 */
		public final int glType;

		EnumType(int size, int glType) {
			this.size = size;
			this.glType = glType;
		}
	}
}
