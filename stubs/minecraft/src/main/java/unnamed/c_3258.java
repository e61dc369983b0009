// Stand-in for the game's section block data (BlockStateContainer) (the game is a host program, not available): only what the
// core calls.
// Holds states in a plain array; the core's sections make its palette storage instead.
package unnamed;

public class c_3258 {
	private final c_2135[] states = new c_2135[4096];

	public c_3258() {
	}

	public c_2135 m_3730(int x, int y, int z) {
		return m_1707(y << 8 | z << 4 | x);
	}

	public void m_6951(int x, int y, int z, c_2135 state) {
		m_1211(y << 8 | z << 4 | x, state);
	}

	public c_2135 m_1707(int index) {
		c_2135 state = states[index];
		return state != null ? state : c_1782.f_6823.m_6740();
	}

	public void m_1211(int index, c_2135 state) {
		states[index] = state;
	}

	/** Bytes m_10011 writes. */
	public int m_3453() {
		return 2 + c_1464.m_5973(1024) + 8192;
	}

	/** The network form: the width (16 bits), no palette, the state ids four to a long. */
	public void m_10011(c_1464 buffer) {
		long[] words = new long[1024];
		for (int i = 0; i < 4096; i++)
			words[i >> 2] |= (long) c_1541.f_3091.idOf(m_1707(i)) << ((i & 3) << 4);
		buffer.writeByte(16);
		buffer.m_8425(0);
		buffer.m_4552(words);
	}

	/** Reads what m_10011 writes. */
	public void m_105(c_1464 buffer) {
		buffer.readByte();
		buffer.m_7167();
		buffer.m_7167();
		for (int i = 0; i < 4096; i += 4) {
			long word = buffer.readLong();
			for (int j = 0; j < 4; j++)
				m_1211(i + j, (c_2135) c_1541.f_3091.byId((int) (word >>> (j << 4)) & 0xffff));
		}
	}

	/**
	 * The saved form: bits 4..11 of each state id in ids, bits 0..3 in meta, bits 12..15 in the
	 * returned array (null when no id needs them).
	 */
	public c_2925 m_1206(byte[] ids, c_2925 meta) {
		c_2925 extra = null;
		for (int i = 0; i < 4096; i++) {
			int id = c_1541.f_3091.idOf(m_1707(i));
			ids[i] = (byte) (id >> 4);
			meta.m_5362(i, id & 15);
			if (id >> 12 != 0) {
				if (extra == null) extra = new c_2925();
				extra.m_5362(i, id >> 12);
			}
		}
		return extra;
	}

	/** Reads what m_1206 writes. */
	public void m_1747(byte[] ids, c_2925 meta, c_2925 extra) {
		for (int i = 0; i < 4096; i++)
			m_1211(i, (c_2135) c_1541.f_3091.byId((ids[i] & 255) << 4 | meta.m_9880(i) | (extra == null ? 0 : extra.m_9880(i) << 12)));
	}
}
