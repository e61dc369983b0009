// Stand-in for the game's world (the game is a host program, not available): only what the
// core calls.
// Holds its chunks in a plain chunk provider; nothing is generated or saved.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.collect.Lists;

public class c_3273 implements c_1833 {
	/** Forge: how far entities may reach beyond the section that holds them. */
	public static double MAX_ENTITY_RADIUS = 2.0D;

	public final WorldProvider f_8789;
	/** Client world. */
	public final boolean f_5124;
	/** Set while tile entities are ticked: new ones wait in the added list. */
	public boolean f_3638;
	public final List f_4534 = new ArrayList();
	public final List f_11496 = new ArrayList();
	/** The loaded tile entities. */
	public List f_1756 = Lists.newArrayList();
	private final c_3198 chunkProvider;
	private final c_2085 border = new c_2085();
	public Difficulty difficulty = Difficulty.NORMAL;
	public long worldTime;
	public float moonFactor = 1.0F;
	/** Every render-update range asked for, as 6 ints. */
	public final List<int[]> renderUpdates = new ArrayList<>();

	public c_3273(boolean remote, boolean hasSky) {
		this.f_5124 = remote;
		this.f_8789 = new WorldProvider(hasSky);
		this.chunkProvider = new c_3198(this);
	}

	public c_3198 m_6088() {
		return chunkProvider;
	}

	public c_2085 m_7616() {
		return border;
	}

	public boolean m_657(c_1368 entity) {
		c_1665 box = entity.m_7179();
		return box.f_11396 > border.minX && box.f_8503 < border.maxX && box.f_4121 > border.minZ && box.f_3770 < border.maxZ;
	}

	public Difficulty m_2655() {
		return difficulty;
	}

	public long m_5263() {
		return worldTime;
	}

	public float m_363() {
		return moonFactor;
	}

	public void m_10416(int x1, int y1, int z1, int x2, int y2, int z2) {
		renderUpdates.add(new int[] { x1, y1, z1, x2, y2, z2 });
	}

	public void m_6934(c_2126 pos, c_2135 oldState, c_2135 newState, int flags) {
	}

	/** Sets a block: the chunk's state, then its height map and light. */
	public void setBlockState(c_2126 pos, c_2135 state) {
		c_270 chunk = chunkProvider.m_1614(pos.m_9215() >> 4, pos.m_146() >> 4);
		int x = pos.m_9215() & 15, z = pos.m_146() & 15;
		c_270.m_4415(chunk.setBlockState(x, pos.m_3251(), z, state), chunk, x, pos.m_3251(), z);
	}

	/** Checks the light at pos: both kinds. */
	public boolean m_4429(c_2126 pos) {
		return m_4430(null, pos);
	}

	/**
	 * Checks the light of the kind (null: both) at pos: here the block's own light only, as this
	 * world's light spreads nowhere; false outside the loaded sections.
	 */
	public boolean m_4430(c_2328 type, c_2126 pos) {
		c_270 chunk = chunkAt(pos);
		c_1423 section;
		if (chunk == null || pos.m_3251() < 0 || pos.m_3251() >= 256 || (section = chunk.m_7751()[pos.m_3251() >> 4]) == null) return false;
		if (type != c_2328.f_7704) section.m_3149(pos.m_9215() & 15, pos.m_3251() & 15, pos.m_146() & 15, m_7995(pos).m_10550());
		return true;
	}

	/** Adds a tile entity to the loaded list (to the added list while tile entities tick). */
	public boolean m_4416(c_2900 tile) {
		tile.m_7043(this);
		if (f_3638) return f_4534.add(tile);
		if (tile instanceof c_2503) f_11496.add(tile);
		return f_1756.add(tile);
	}

	public void m_4417(Collection tiles) {
		for (Object tile : tiles)
			m_4416((c_2900) tile);
	}

	/** The entities whose boxes meet box. */
	public List<c_1368> entitiesWithin(c_1665 box) {
		List<c_1368> found = new ArrayList<>();
		for (int cx = (int) Math.floor(box.f_11396 - MAX_ENTITY_RADIUS) >> 4; cx <= (int) Math.floor(box.f_8503 + MAX_ENTITY_RADIUS) >> 4; cx++)
			for (int cz = (int) Math.floor(box.f_4121 - MAX_ENTITY_RADIUS) >> 4; cz <= (int) Math.floor(box.f_3770 + MAX_ENTITY_RADIUS) >> 4; cz++) {
				c_270 chunk = chunkProvider.m_10486(cx, cz);
				for (int i = 0; chunk != null && i < 16; i++)
					for (Object entity : chunk.m_6013()[i])
						if (((c_1368) entity).m_7179().m_8168(box)) found.add((c_1368) entity);
			}
		return found;
	}

	/** The boxes box collides with: block shapes and, for an entity, the boxes of the entities others collide with. */
	public List m_4418(c_1368 entity, c_1665 box) {
		List boxes = new ArrayList();
		for (int x = (int) Math.floor(box.f_11396); x < box.f_8503; x++)
			for (int y = (int) Math.floor(box.f_3676); y < box.f_5003; y++)
				for (int z = (int) Math.floor(box.f_4121); z < box.f_3770; z++) {
					c_2126 pos = new c_2126(x, y, z);
					m_7995(pos).m_7865(this, pos, box, boxes, entity, false);
				}
		for (c_1368 other : entity == null ? new ArrayList<c_1368>() : entitiesWithin(box))
			if (other != entity && other.m_7590() != null) boxes.add(other.m_7590());
		return boxes;
	}

	/** The local difficulty at pos. */
	public c_511 m_4419(c_2126 pos) {
		c_270 chunk = chunkAt(pos);
		return new c_511(difficulty, worldTime, chunk == null ? 0 : chunk.m_6771(), chunk == null ? 0 : moonFactor);
	}

	private c_270 chunkAt(c_2126 pos) {
		return chunkProvider.m_10486(pos.m_9215() >> 4, pos.m_146() >> 4);
	}

	@Override
	public c_2135 m_7995(c_2126 pos) {
		c_270 chunk = chunkAt(pos);
		return chunk == null ? c_1782.f_6823.m_6740() : chunk.m_4615(pos.m_9215(), pos.m_3251(), pos.m_146());
	}

	@Override
	public c_2900 m_8722(c_2126 pos) {
		c_270 chunk = chunkAt(pos);
		return chunk == null ? null : chunk.m_2145().get(pos);
	}

	/** Sky light << 20 | block light << 4, block light at least minBlockLight. */
	@Override
	public int m_5556(c_2126 pos, int minBlockLight) {
		c_270 chunk = chunkAt(pos);
		c_1423 section;
		if (chunk == null || pos.m_3251() < 0 || pos.m_3251() > 255 || (section = chunk.m_7751()[pos.m_3251() >> 4]) == null)
			return (f_8789.m_4227() ? 15 : 0) << 20 | minBlockLight << 4;
		int x = pos.m_9215() & 15, y = pos.m_3251() & 15, z = pos.m_146() & 15;
		int sky = f_8789.m_4227() ? section.m_3374(x, y, z) : 0;
		return sky << 20 | Math.max(minBlockLight, section.m_10376(x, y, z)) << 4;
	}

	@Override
	public boolean m_8176(c_2126 pos) {
		return m_7995(pos).m_665() == c_304.f_3141;
	}

	/** The biome of every position, unless set. */
	public c_1779 biome = c_135.f_8737;

	@Override
	public c_1779 m_9669(c_2126 pos) {
		return biome;
	}

	/** The biome source. */
	public java.util.function.Function<c_2126, c_1779> m_5478() {
		return this::m_9669;
	}

	@Override
	public int m_3364(c_2126 pos, c_1439 side) {
		return 0;
	}

	@Override
	public c_1191 m_9185() {
		return null;
	}

	@Override
	public boolean isSideSolid(c_2126 pos, c_1439 side, boolean fallback) {
		return m_7995(pos).isSideSolid(this, pos, side);
	}
}
