// Stand-in for the game's chunk (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class c_270 {
	public final int f_9958;
	public final int f_7599;
	private final c_3273 world;
	private final c_1423[] sections = new c_1423[16];
	private final c_1483[] entityLists = new c_1483[16];
	private final int[] heightMap = new int[256];
	public int[] f_5400 = new int[256];
	/** The lowest value in the height map. */
	public int f_2708;
	/** Set when the chunk's light was rebuilt and its neighbours still have to be evened out. */
	public boolean f_1350;
	private final Map<c_2126, c_2900> tileEntities = new HashMap<>();
	private boolean terrainPopulated;
	private boolean lightPopulated;
	private boolean loaded = true;
	public boolean modified;
	public long inhabitedTime;

	public c_270(c_3273 world, int x, int z) {
		this.world = world;
		this.f_9958 = x;
		this.f_7599 = z;
		for (int i = 0; i < entityLists.length; i++)
			entityLists[i] = new c_1483(c_1368.class);
	}

	public c_3273 m_9441() {
		return world;
	}

	public c_1423[] m_7751() {
		return sections;
	}

	public c_1483[] m_6013() {
		return entityLists;
	}

	public int[] m_4921() {
		return heightMap;
	}

	public int m_8403(int x, int z) {
		return heightMap[z << 4 | x];
	}

	public int m_8572() {
		return f_2708;
	}

	/** x and z may be world coordinates; only their low four bits count. */
	public c_2135 m_4615(int x, int y, int z) {
		c_1423 section;
		if (y < 0 || y >= 256 || (section = sections[y >> 4]) == null) return c_1782.f_6823.m_6740();
		return section.m_6452(x & 15, y & 15, z & 15);
	}

	/**
	 * Sets a block (chunk-local x and z); true when a new section had to be made for it.
	 */
	public boolean setBlockState(int x, int y, int z, c_2135 state) {
		c_1423 section = sections[y >> 4];
		boolean created = section == null;
		if (created) sections[y >> 4] = section = new c_1423(y & ~15, world.f_8789.m_4227());
		section.setBlockState(x, y & 15, z, state);
		modified = true;
		return created;
	}

	public void addEntity(c_1368 entity) {
		int section = Math.max(0, Math.min(15, (int) Math.floor(entity.box.f_3676) >> 4));
		entityLists[section].add(entity);
	}

	public Map<c_2126, c_2900> m_2145() {
		return tileEntities;
	}

	public boolean m_693() {
		return terrainPopulated;
	}

	public void m_5742(boolean populated) {
		terrainPopulated = populated;
	}

	public boolean m_3941() {
		return lightPopulated;
	}

	public void m_8442(boolean populated) {
		lightPopulated = populated;
	}

	public boolean m_1717() {
		return loaded;
	}

	public void m_5985(boolean modified) {
		this.modified = modified;
	}

	public long m_6771() {
		return inhabitedTime;
	}
}
