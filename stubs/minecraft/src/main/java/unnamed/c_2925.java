// Stand-in for the game's nibble array (4 bits per block) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2925 {
	private final byte[] data;

	public c_2925() {
		this(new byte[2048]);
	}

	public c_2925(byte[] data) {
		this.data = data;
	}

	/** index is y << 8 | z << 4 | x; even indices use the low nibble. */
	public int m_9880(int index) {
		return data[index >> 1] >> ((index & 1) << 2) & 15;
	}

	public void m_5362(int index, int value) {
		int shift = (index & 1) << 2;
		data[index >> 1] = (byte) (data[index >> 1] & ~(15 << shift) | (value & 15) << shift);
	}

	public byte[] m_8112() {
		return data;
	}
}
