/*
 * Builds the fixture world that section and light tests read. A static initializer gives each of
 * AIR, STONE, TORCH and NUMBERS a StateContainer and default state, and numbers every state in
 * c_1541.f_3091 in that order; the 300 NUMBERS states are also kept in NUMBER_STATES. world()
 * fills a square of chunks with sections, lays stone, and relights the whole world once. The
 * remaining methods take world coordinates and split them into a chunk (x >> 4, z >> 4) and a
 * position within it (& 15).
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.c_1423;
import unnamed.c_1541;
import unnamed.c_1782;
import unnamed.c_1803;
import unnamed.c_2135;
import unnamed.c_270;
import unnamed.c_3;
import unnamed.c_304;

/**
 * The stand-in game set up as the core's hooks would: blocks with states from StateContainer, state
 * ids, and a world of chunks whose sections (all made at the start) hold PaletteStorage.
 */
final class TestWorld {
	/**
	 * A property over a fixed list of values; m_4967 hands back that list, and m_139 names a value
	 * through String.valueOf.
	 */
	static final class Prop implements c_3 {
		final String name;
		final List<Comparable> values;

		Prop(String name, Comparable... values) {
			this.name = name;
			this.values = Arrays.asList(values);
		}

		@Override
		public String m_8508() {
			return name;
		}

		@Override
		public Collection m_4967() {
			return values;
		}

		@Override
		public String m_139(Comparable value) {
			return String.valueOf(value);
		}
	}

	static final c_1541 AIR = c_1782.f_6823, STONE = c_1782.f_3493;
	static final c_1541 TORCH = new c_1541(new c_304(false), 0, 14);
	static final c_1541 NUMBERS = new c_1541(c_304.ROCK, 255, 0);
	static final Prop NUMBER;
	static final List<c_2135> NUMBER_STATES = new ArrayList<>();

	static {
		// Values 0 to 299, so NUMBERS gets one state per value.
		Integer[] numbers = new Integer[300];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = i;
		NUMBER = new Prop("n", (Comparable[]) numbers);
		// Ids run on across the blocks in array order, so reordering the array or adding states to
		// an earlier block shifts every later id.
		int id = 0;
		for (c_1541 block : new c_1541[] { AIR, STONE, TORCH, NUMBERS }) {
			// Only NUMBERS carries a property; the other three are built with none.
			StateContainer container = block == NUMBERS ? new StateContainer(block, NUMBER) : new StateContainer(block);
			block.stateContainer = container;
			block.defaultState = container.m_4062();
			for (Object state : container.m_2277()) {
				c_1541.f_3091.put(state, id++);
				if (block == NUMBERS) NUMBER_STATES.add((c_2135) state);
			}
		}
	}

	static c_2135 state(c_1541 block) {
		return block.m_6740();
	}

	/** A server world of size x size chunks from (0, 0), stone below y = ground. */
	static c_1803 world(int size, int ground) {
		// The world's f_1756 list gets an ArrayBackedList before any chunk is made.
		c_1803 world = new c_1803(true);
		world.f_1756 = new ArrayBackedList(world);
		for (int cx = 0; cx < size; cx++)
			for (int cz = 0; cz < size; cz++) {
				c_270 chunk = world.m_6088().m_1614(cx, cz);
				// All 16 sections are made up front, section i at base y i << 4 (section 3 at 48),
				// each holding a PaletteStorage.
				for (int i = 0; i < 16; i++)
					(chunk.m_7751()[i] = new c_1423(i << 4, true)).data = new PaletteStorage();
				for (int i = 0; i < 16; i++)
					chunk.m_6013()[i] = new CategorizedSet(unnamed.c_1368.class);
				// With ground 0 this loop does nothing and the chunk stays empty.
				for (int y = 0; y < ground; y++)
					for (int z = 0; z < 16; z++)
						for (int x = 0; x < 16; x++)
							chunk.setBlockState(x, y, z, state(STONE));
				chunk.m_5742(true);
				StateUtil.resetAndRebuild(chunk);
			}
		// Lighting waits until every chunk exists, so the border pass in relightAll can reach each
		// neighbour.
		relightAll(world);
		return world;
	}

	/** Full relight: every chunk from scratch, then the borders evened out. */
	static void relightAll(c_1803 world) {
		// Loops over a copy of the chunk collection, so chunks added during the pass can't disturb
		// the loop.
		for (c_270 chunk : new ArrayList<>(world.m_6088().m_9931()))
			StateUtil.relightChunk(chunk);
		// The border pass starts only after every chunk has been relit.
		for (c_270 chunk : new ArrayList<>(world.m_6088().m_9931()))
			StateUtil.populateChunk(chunk);
	}

	/** Sets a block as the patched chunk does: the state, then the light and height map. */
	static void set(c_1803 world, int x, int y, int z, c_2135 state) {
		// For example, (20, 1, 20) selects chunk (1, 1) at local (4, 1, 4).
		c_270 chunk = world.m_6088().m_1614(x >> 4, z >> 4);
		boolean created = chunk.setBlockState(x & 15, y, z & 15, state);
		// The flag that setBlockState returned is passed on to the light update.
		StateUtil.markLightDirty(chunk, x & 15, y, z & 15, created);
	}

	static c_1423 section(c_1803 world, int x, int y, int z) {
		return world.m_6088().m_1614(x >> 4, z >> 4).m_7751()[y >> 4];
	}

	static int blockLight(c_1803 world, int x, int y, int z) {
		c_1423 section = section(world, x, y, z);
		// Without a section there, 0 is returned.
		return section == null ? 0 : section.m_10376(x & 15, y & 15, z & 15);
	}

	static int skyLight(c_1803 world, int x, int y, int z) {
		c_270 chunk = world.m_6088().m_1614(x >> 4, z >> 4);
		c_1423 section = section(world, x, y, z);
		// Without a section, the column's height decides: 15 at or above the value from m_8403, 0
		// below it. Otherwise the section's own value is used.
		return section == null ? (y >= chunk.m_8403(x & 15, z & 15) ? 15 : 0) : section.m_3374(x & 15, y & 15, z & 15);
	}
}
