package miteren;

import static miteren.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import unnamed.c_1803;

class LightingTest {
	/** Block and sky light of chunks 1..3 (x and z), every cell. */
	private static int[] snapshot(c_1803 world) {
		int[] light = new int[48 * 48 * 256];
		int i = 0;
		for (int x = 16; x < 64; x++)
			for (int z = 16; z < 64; z++)
				for (int y = 0; y < 256; y++)
					light[i++] = blockLight(world, x, y, z) << 4 | skyLight(world, x, y, z);
		return light;
	}

	private static int differences(int[] a, int[] b) {
		int count = 0;
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i]) count++;
		return count;
	}

	@Test
	void sourceSpreadsAcrossChunksAndEditsMatchAFullRelight() {
		c_1803 world = world(5, 64);
		assertEquals(15, skyLight(world, 40, 64, 40));
		assertEquals(0, skyLight(world, 40, 63, 40));
		assertEquals(64, world.m_6088().m_10486(2, 2).m_8403(8, 8));

		set(world, 40, 70, 40, state(TORCH));
		// block light falls by one per block from 14, into the neighbouring chunks too
		for (int x = 26; x <= 54; x++)
			for (int y = 60; y <= 84; y++)
				for (int z = 26; z <= 54; z++) {
					int expected = y < 64 ? 0 : Math.max(0, 14 - Math.abs(x - 40) - Math.abs(y - 70) - Math.abs(z - 40));
					assertEquals(expected, blockLight(world, x, y, z), x + " " + y + " " + z);
				}

		// an opaque block high above the ground, one in the torch's light, one removal
		set(world, 60, 80, 60, state(STONE));
		set(world, 41, 70, 40, state(STONE));
		set(world, 40, 75, 44, state(STONE));
		set(world, 40, 75, 44, state(AIR));
		assertEquals(14, skyLight(world, 60, 70, 60));
		assertEquals(81, world.m_6088().m_10486(3, 3).m_8403(12, 12));
		int[] incremental = snapshot(world);
		relightAll(world);
		assertEquals(0, differences(incremental, snapshot(world)));

		set(world, 40, 70, 40, state(AIR));
		assertEquals(0, blockLight(world, 38, 70, 40));
	}
}
