/*
 * Checks single hooks in Bridge and the worker classes directly: the fast arc tangents against
 * Math, block offsets and local difficulty on a small test world, the server loop's tick count and
 * pacing, and the priority order of RingBufferQueue.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1000;
import unnamed.c_1541;
import unnamed.c_1803;
import unnamed.c_2126;
import unnamed.c_2816;
import unnamed.c_304;
import unnamed.c_511;

class HooksTest {
	@Test
	void fastArcTangentsStayClose() {
		// Points on a circle of radius 3 every 0.01 rad; combine must follow atan2, and round must
		// follow atan, within 2e-4.
		for (double a = -Math.PI; a <= Math.PI; a += 0.01) {
			double x = Math.cos(a) * 3, y = Math.sin(a) * 3;
			assertEquals(Math.atan2(y, x), Bridge.combine(y, x), 2.0E-4);
			assertEquals(Math.atan(y / x), Bridge.round(y / x), 2.0E-4);
		}
		// Like Math.atan2, the origin gives 0.
		assertEquals(0, Bridge.combine(0, 0));
	}

	@Test
	void offsetsAndLocalDifficulty() {
		c_1541 block = new c_1541(c_304.ROCK, 0, 0);
		c_2126 pos = new c_2126(5, 70, -9);
		// Before offsetType is set, the shared constant c_2816.f_4319 comes back.
		assertSame(c_2816.f_4319, Bridge.lookupState(block, null, null, pos));
		block.offsetType = c_1000.f_3870;
		c_2816 offset = Bridge.lookupState(block, null, null, pos);
		assertTrue(Math.abs(offset.x) <= 0.25 && Math.abs(offset.z) <= 0.25 && offset.y <= 0 && offset.y >= -0.2);
		// A new c_2126 with the same coordinates gives the same offset, so the offset depends on
		// the position's values.
		assertEquals(offset.x, Bridge.lookupState(block, null, null, new c_2126(5, 70, -9)).x);

		c_1803 world = TestWorld.world(1, 0);
		world.m_6088().m_10486(0, 0).inhabitedTime = 1234;
		world.worldTime = 99;
		c_511 difficulty = Bridge.getInfo(world, new c_2126(5, 70, 9));
		assertEquals(java.util.Arrays.asList(1234L, 99L), java.util.Arrays.asList(difficulty.inhabitedTime, difficulty.worldTime));
		// Far from the chunk whose inhabited time was set, the time read is 0.
		assertEquals(0, Bridge.getInfo(world, new c_2126(100, 70, 100)).inhabitedTime);
	}

	@Test
	void serverLoopTicksOnScheduleAndWorkersRunTasks() throws Exception {
		MinecraftServer server = new MinecraftServer();
		server.ticksLeft = 4;
		long start = System.nanoTime();
		Bridge.initServer(server);
		assertTrue(server.f_1474);
		assertEquals(4, server.ticks);
		// Four ticks taking at least 140 ms shows the loop waits between ticks rather than running
		// them back to back.
		assertTrue(System.nanoTime() - start >= 140_000_000L);

		String[] thread = new String[1];
		WorkerExecutor.submitTask(WorkerExecutor.instance, () -> thread[0] = Thread.currentThread().getName(), 1).get(5, TimeUnit.SECONDS);
		assertTrue(thread[0].startsWith("Miteren worker"));
	}

	@Test
	void ringQueueKeepsPriorityClassesInOrder() throws Exception {
		RingBufferQueue queue = new RingBufferQueue();
		for (int i = 0; i < 3000; i++)
			queue.insert("low" + i, 2);
		for (int i = 0; i < 1500; i++)
			queue.insert("normal" + i, 1);
		for (int i = 0; i < 10; i++)
			queue.insert("high" + i, 0);
		// 3000 + 1500 + 10 = 4510.
		assertEquals(4510, queue.size());
		for (Iterator it = queue.iterator(); it.hasNext();)
			if (it.next().equals("normal3")) it.remove();
		List<Object> drained = new ArrayList<>();
		queue.drainTo(drained);
		assertEquals("high0", drained.get(0));
		assertEquals("normal0", drained.get(10));
		// After high0 to high9 and normal0 to normal2 at indices 10 to 12, the removed normal3 is
		// skipped.
		assertEquals("normal4", drained.get(13));
		// low0 follows the 1499 remaining normal items: 10 + 1499 = 1509, and low2999 is last at
		// 1509 + 2999 = 4508.
		assertEquals("low0", drained.get(1509));
		assertEquals("low2999", drained.get(4508));
		// Once drained, a timed poll returns null.
		assertNull(queue.poll(20, TimeUnit.MILLISECONDS));
	}

}
