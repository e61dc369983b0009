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

	/** Makes the height map and marks the terrain done. */
	public void m_4411() {
		f_2708 = 256;
		for (int z = 0; z < 16; z++)
			for (int x = 0; x < 16; x++) {
				int height = 256;
				while (height > 0 && m_4615(x, height - 1, z).m_7334() == 0)
					height--;
				heightMap[z << 4 | x] = height;
				f_2708 = Math.min(f_2708, height);
			}
		terrainPopulated = true;
	}

	/** Lights the chunk from scratch: sky light above the height map, each block its own light. */
	public void m_4412() {
		boolean sky = world.f_8789.m_4227();
		for (c_1423 section : sections) {
			if (section == null) continue;
			for (int i = 0; i < 4096; i++) {
				int x = i & 15, y = i >> 8, z = i >> 4 & 15;
				if (sky) section.m_810(x, y, z, section.getYBase() + y >= m_8403(x, z) ? 15 : 0);
				section.m_3149(x, y, z, section.m_6452(x, y, z).m_10550());
			}
		}
		lightPopulated = true;
		f_1350 = true;
	}

	/** Evens out the light with the neighbouring chunks (each chunk's own light has nothing to even out). */
	public void m_4413() {
		f_1350 = false;
	}

	/** Marks the chunk loaded (or not), as its provider does when it comes. */
	public void m_4427(boolean loaded) {
		this.loaded = loaded;
	}

	/** The chunk is unloaded. */
	public void m_4428() {
		loaded = false;
	}

	/** Whether the chunk is loaded with its terrain and light done. */
	public boolean m_4414() {
		return loaded && terrainPopulated && lightPopulated && !f_1350;
	}

	/**
	 * The height map and light after the block at chunk-local x, y, z changed (newSection: its
	 * section was made for it): the column's sky light and the block's own light.
	 */
	public static void m_4415(boolean newSection, c_270 chunk, int x, int y, int z) {
		int height = 256;
		while (height > 0 && chunk.m_4615(x, height - 1, z).m_7334() == 0)
			height--;
		chunk.heightMap[z << 4 | x] = height;
		boolean sky = chunk.world.f_8789.m_4227();
		for (c_1423 section : chunk.sections)
			for (int sy = 0; section != null && sky && sy < 16; sy++)
				section.m_810(x, sy, z, section.getYBase() + sy >= height ? 15 : 0);
		chunk.sections[y >> 4].m_3149(x, y & 15, z, chunk.m_4615(x, y, z).m_10550());
	}

	public void addEntity(c_1368 entity) {
		int section = Math.max(0, Math.min(15, (int) Math.floor(entity.box.f_3676) >> 4));
		entityLists[section].add(entity);
	}

	public c_2135 m_7770(c_2126 pos) {
		return m_4615(pos.m_9215(), pos.m_3251(), pos.m_146());
	}

	/** The tile entity at pos; with f_3022 it is only looked up, never made. */
	public c_2900 getTileEntity(c_2126 pos, c_2273 mode) {
		return tileEntities.get(pos);
	}

	/** The biome at pos, by the world's biome source. */
	public c_1779 m_2297(c_2126 pos, java.util.function.Function<c_2126, c_1779> biomes) {
		return biomes.apply(pos);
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
