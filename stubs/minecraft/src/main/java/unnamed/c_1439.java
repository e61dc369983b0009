// Stand-in for the game's facing (the game is a host program, not available): the six directions
// with their unit offsets.
package unnamed;

public enum c_1439 {
	f_11081(0, -1, 0), // down
	f_10765(0, 1, 0), // up
	f_6962(0, 0, -1), // north
	f_1413(0, 0, 1), // south
	f_263(-1, 0, 0), // west
	f_8619(1, 0, 0); // east

	/** All six, in order. */
	public static final c_1439[] f_4216 = values();

	private final int x;
	private final int y;
	private final int z;

	c_1439(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_3483() {
		return x;
	}

	public int m_5729() {
		return y;
	}

	public int m_2186() {
		return z;
	}
}
