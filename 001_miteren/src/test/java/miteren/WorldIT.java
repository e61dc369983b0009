/*
 * Starts the launcher in a separate JVM, running the server main class with --world. The test then
 * asserts on lines the run prints: state and section-storage counts, block and sky light values,
 * section entities, entity data, tile entities, and atan approximations with a tick timing. A
 * nonzero exit fails with the whole output attached.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in server's world run under the launcher, with the core from its class directory: the
 * game's classes as FcTransformer's table joins them to the core's.
 */
class WorldIT {
	@TempDir
	Path dir;

	@Test
	void worldRunsOnTheCoresClasses() throws Exception {
		// The game class path joins the core's class directory, a server stub and the roots of
		// log4j, Guava, fastutil and Netty.
		String classPath = Child.path(Paths.get(System.getProperty("core.classes")), Child.stub("minecraft", "server"),
				Child.root(org.apache.logging.log4j.LogManager.class), Child.root(com.google.common.collect.Lists.class),
				Child.root(it.unimi.dsi.fastutil.longs.Long2ObjectMap.class), Child.root(io.netty.buffer.Unpooled.class));
		Child run = Child.java(dir, null, "-cp", System.getProperty("launcher.classes"), "miteren.launch.Main", "--fcl-class-path", classPath,
				"--fcl-mc-main", "net.minecraft.server.MinecraftServer", "--world", "--gameDir", dir.resolve("game").toString());
		String out = run.output;
		assertEquals(0, run.exit, out);
		assertTrue(out.contains("world: 303 states, BlockStateContainer{block=minecraft:numbers, properties=[n]}\n"), out);
		assertTrue(out.contains("world: section data miteren.PaletteStorage, widths 1 2 4 8 16, network and saved forms read back: true\n"), out);
		assertTrue(out.contains("world: block light 14 at the torch, 11 3 blocks away, 4 in the next chunk, 10 behind the block beside it; sky light 14 under "
				+ "the block above the empty section, height 81, chunk ready true\nworld: cells lit otherwise than by a full relight: 0\n"), out);
		assertTrue(out.contains("world: light checked true, 14 at the torch, 11 3 blocks away\n"), out);
		assertTrue(out.contains("world: section entities miteren.CategorizedSet 4, by id miteren.ObjectStack true, box query 5 boxes with the boat's true, "
				+ "pushes against the other true\n"), out);
		assertTrue(out.contains("world: entity data 7, changes told 1, read back 7, a second value under the id: conflicting id 0\n"), out);
		assertTrue(out.contains("world: tile entities miteren.ArrayBackedList 5, ticking 1, added while ticking 1\n"), out);
		// Captures the printed atan2 value, its exact value and the milliseconds taken by four
		// server ticks.
		Matcher hooks = Pattern.compile("world: difficulty NORMAL 99 1234, offset \\S+ \\S+ \\S+, atan2 (\\S+) \\(exactly (\\S+)\\)\nworld: server ticks 4 in (\\d+) ms\n")
				.matcher(out);
		assertTrue(hooks.find(), out);
		double atan2 = Double.parseDouble(hooks.group(1)), exact = Double.parseDouble(hooks.group(2));
		// The value must differ from the exact one, which shows the approximation ran, but stay
		// within 2.0E-4 of it.
		assertTrue(atan2 != exact && Math.abs(atan2 - exact) <= 2.0E-4, out);
		// Four ticks must take at least 140 ms.
		assertTrue(Integer.parseInt(hooks.group(3)) >= 140, out);
		Matcher atan = Pattern.compile("world: atan (\\S+) \\(exactly (\\S+)\\), a new id from the clock true\n").matcher(out);
		assertTrue(atan.find(), out);
		assertTrue(!atan.group(1).equals(atan.group(2)) && Math.abs(Double.parseDouble(atan.group(1)) - Double.parseDouble(atan.group(2))) <= 2.0E-4, out);
	}
}
