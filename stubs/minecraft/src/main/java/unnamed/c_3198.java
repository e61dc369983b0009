// Stand-in for the game's chunk provider (the game is a host program, not available): only what the
// core calls.
package unnamed;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class c_3198 {
	private final c_3273 world;
	private final Long2ObjectMap<c_270> loaded = new Long2ObjectOpenHashMap<>();

	public c_3198(c_3273 world) {
		this.world = world;
	}

	private static long key(int x, int z) {
		return x & 0xffffffffL | (z & 0xffffffffL) << 32;
	}

	/** The loaded chunk, or null. */
	public c_270 m_10486(int x, int z) {
		return loaded.get(key(x, z));
	}

	/** The chunk, made (empty) and loaded if needed. */
	public c_270 m_1614(int x, int z) {
		c_270 chunk = loaded.get(key(x, z));
		if (chunk == null) {
			loaded.put(key(x, z), chunk = new c_270(world, x, z));
			chunk.m_4427(true);
		}
		return chunk;
	}

	public java.util.Collection<c_270> m_9931() {
		return loaded.values();
	}

	public void unload(int x, int z) {
		c_270 chunk = loaded.remove(key(x, z));
		if (chunk != null) chunk.m_4428();
	}
}
