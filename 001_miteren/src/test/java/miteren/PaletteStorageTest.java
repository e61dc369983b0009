/*
 * Checks PaletteStorage, which holds a state for each of 4096 indices: its bits per entry grow as
 * distinct states are added, its network form goes through c_1464 over a Netty ByteBuf and its NBT
 * form through a byte array and two c_2925 arrays, and bad network input is refused with
 * DecoderException messages. The static block touches TestWorld first so the states and their ids
 * exist before any storage is built.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import unnamed.c_1464;
import unnamed.c_2135;
import unnamed.c_2925;

class PaletteStorageTest {
	static {
		TestWorld.state(TestWorld.AIR);
	}

	/**
	 * Compares by identity, index by index, so an equal but different state object fails.
	 */
	private static void assertSame4096(c_2135[] expected, PaletteStorage storage) {
		for (int i = 0; i < 4096; i++)
			assertSame(expected[i], storage.m_1707(i), "index " + i);
	}

	/** The network form read back, and the NBT form (block ids split in bytes and nibbles). */
	private static void assertRoundTrips(c_2135[] expected, PaletteStorage storage) {
		ByteBuf bytes = Unpooled.buffer();
		storage.m_10011(new c_1464(bytes));
		// m_3453 must give exactly the number of bytes m_10011 writes, and reading must consume
		// them all.
		assertEquals(storage.m_3453(), bytes.writerIndex());
		PaletteStorage read = new PaletteStorage();
		read.m_105(new c_1464(bytes));
		assertEquals(0, bytes.readableBytes());
		assertSame4096(expected, read);
		byte[] low = new byte[4096];
		c_2925 meta = new c_2925();
		// m_1206 fills low and meta and returns the third array, all three needed to rebuild the
		// ids.
		c_2925 high = storage.m_1206(low, meta);
		PaletteStorage fromNbt = new PaletteStorage();
		fromNbt.m_1747(low, meta, high);
		assertSame4096(expected, fromNbt);
	}

	@Test
	void widthGrowsWithDistinctStatesAndBothFormsRoundTrip() {
		PaletteStorage storage = new PaletteStorage();
		c_2135[] expected = new c_2135[4096];
		java.util.Arrays.fill(expected, TestWorld.state(TestWorld.AIR));
		// A new storage has no data array yet and still round-trips as all air.
		assertNull(storage.dataLongs);
		assertRoundTrips(expected, storage);
		Random random = new Random(1);
		int[] widths = { 1, 2, 4, 8, 16 };
		int[] distinct = { 1, 3, 15, 255, 299 };
		// 3 states fit in 2 bits, 15 in 4 and 255 in 8; 299 pass 256, and the expected width is 16
		// rather than 9.
		for (int step = 0; step < widths.length; step++) {
			for (int n = 0; n < 20000; n++) {
				int index = random.nextInt(4096);
				c_2135 state = TestWorld.NUMBER_STATES.get(random.nextInt(distinct[step]));
				// The flat index splits into bits 0 to 3, bits 8 and up, and bits 4 to 7 for the
				// three-coordinate setter, while m_1211 takes the index itself.
				storage.m_6951(index & 15, index >> 8, index >> 4 & 15, state);
				expected[index] = state;
			}
			// every state once, so the palette holds all of them
			for (int i = 0; i < distinct[step]; i++) {
				storage.m_1211(i, TestWorld.NUMBER_STATES.get(i));
				expected[i] = TestWorld.NUMBER_STATES.get(i);
			}
			assertEquals(widths[step], storage.bitsPerEntry);
			assertSame4096(expected, storage);
			assertRoundTrips(expected, storage);
		}
	}

	@Test
	void readsRawIdsAtAnyWidthAndRejectsBadInput() {
		// the vanilla server sends palette-less sections at 13 bits, entries spanning longs
		c_2135[] expected = new c_2135[4096];
		// 4096 entries × 13 bits = 53248 bits, or 832 longs.
		long[] words = new long[13 * 64];
		for (int i = 0; i < 4096; i++) {
			expected[i] = TestWorld.NUMBER_STATES.get(i % 300);
			long id = StateUtil.getStateId(expected[i]);
			int bit = i * 13;
			words[bit >> 6] |= id << (bit & 63);
			// An entry crossing a word keeps its low bits here and its high bits in the next word:
			// entry 4 starts at bit 52, so 12 bits land in word 0 and one in word 1.
			if ((bit & 63) + 13 > 64) words[(bit >> 6) + 1] |= id >>> 64 - (bit & 63);
		}
		ByteBuf bytes = Unpooled.buffer();
		c_1464 buffer = new c_1464(bytes);
		buffer.writeByte(13);
		buffer.m_8425(0);
		buffer.m_4552(words);
		PaletteStorage storage = new PaletteStorage();
		storage.m_105(buffer);
		// Read at 13 bits, the data is kept at 16 bits per entry.
		assertEquals(16, storage.bitsPerEntry);
		assertSame4096(expected, storage);
		// made single-valued, the section keeps its width; data of that width without a palette is read anew
		ByteBuf again = Unpooled.buffer();
		storage.m_10011(new c_1464(again));
		storage.m_1747(new byte[4096], new c_2925(), null);
		storage.m_105(new c_1464(again));
		assertSame4096(expected, storage);
		// a section of one state whose id (0x9C40) needs all 16 bits, rebuilt from the NBT form
		c_2135 state = TestWorld.NUMBER_STATES.get(299);
		int id = StateUtil.getStateId(state), ids = ClassCache.listCache.size();
		unnamed.c_1541.f_3091.put(state, 0x9C40);
		try {
			byte[] low = new byte[4096];
			// The three parts give 9 << 12 | 0xC4 << 4 | 0 = 0x9C40, the id mapped above.
			java.util.Arrays.fill(low, (byte) 0xC4);
			c_2925 high = new c_2925();
			for (int i = 0; i < 4096; i++)
				high.m_5362(i, 9);
			PaletteStorage single = new PaletteStorage();
			single.m_1747(low, new c_2925(), high);
			single.m_1211(7, state);
			// Writing the state it already holds keeps the section single-valued with no data
			// array.
			assertNull(single.dataLongs);
			assertSame(state, single.m_1707(7));
		} finally {
			unnamed.c_1541.f_3091.put(state, id);
			// Restores the mapping and drops the list entries added while the id was in use.
			ClassCache.listCache.subList(ids, ClassCache.listCache.size()).clear();
		}

		ByteBuf bad = Unpooled.buffer();
		c_1464 badBuffer = new c_1464(bad);
		badBuffer.writeByte(1);
		badBuffer.m_8425(1);
		badBuffer.m_8425(0);
		// One bit per entry needs 4096 / 64 = 64 longs; a single long gives "invalid data size".
		badBuffer.m_4552(new long[] { 2L });
		DecoderException e = assertThrows(DecoderException.class, () -> new PaletteStorage().m_105(badBuffer));
		assertEquals("invalid data size", e.getMessage());
		ByteBuf index = Unpooled.buffer();
		c_1464 indexBuffer = new c_1464(index);
		// 3 bits are stored as 4; a palette of 3 allows indices 0..2
		indexBuffer.writeByte(3);
		indexBuffer.m_8425(3);
		for (int i = 0; i < 3; i++)
			indexBuffer.m_8425(i);
		// 192 longs is 4096 entries at 3 bits; the first entry's value 3 lies past the palette.
		long[] data = new long[192];
		data[0] = 3;
		indexBuffer.m_4552(data);
		assertEquals("invalid id: 3", assertThrows(DecoderException.class, () -> new PaletteStorage().m_105(indexBuffer)).getMessage());
		ByteBuf wide = Unpooled.buffer();
		// A width of 0 is refused.
		new c_1464(wide).writeByte(0);
		assertEquals("invalid data width", assertThrows(DecoderException.class, () -> new PaletteStorage().m_105(new c_1464(wide))).getMessage());
	}
}
