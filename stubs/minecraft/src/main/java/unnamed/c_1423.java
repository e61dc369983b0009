// Stand-in for the game's chunk section (ExtendedBlockStorage) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1423 {
	private final int yBase;
	/** The section's blocks. */
	public c_3258 data = new c_3258();
	private final c_2925 blockLight = new c_2925();
	private final c_2925 skyLight;

	public c_1423(int yBase, boolean hasSky) {
		this.yBase = yBase;
		this.skyLight = hasSky ? new c_2925() : null;
	}

	public c_2135 m_6452(int x, int y, int z) {
		return data.m_3730(x, y, z);
	}

	public void setBlockState(int x, int y, int z, c_2135 state) {
		data.m_6951(x, y, z, state);
	}

	public int m_10376(int x, int y, int z) {
		return blockLight.m_9880(y << 8 | z << 4 | x);
	}

	public void m_3149(int x, int y, int z, int level) {
		blockLight.m_5362(y << 8 | z << 4 | x, level);
	}

	public int m_3374(int x, int y, int z) {
		return skyLight.m_9880(y << 8 | z << 4 | x);
	}

	public void m_810(int x, int y, int z, int level) {
		skyLight.m_5362(y << 8 | z << 4 | x, level);
	}

	public c_2925 m_73() {
		return blockLight;
	}

	public c_2925 m_1320() {
		return skyLight;
	}

	public c_3258 m_7959() {
		return data;
	}

	public int getYBase() {
		return yBase;
	}
}
