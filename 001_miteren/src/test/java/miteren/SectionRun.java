package miteren;

import java.lang.reflect.Field;

import unnamed.c_1325;
import unnamed.c_1803;
import unnamed.c_2135;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_820;

/**
 * The client's section grid behind the mod's checks, on a client with Forge, or without it given
 * "vanilla" (which the core reads once, so ModelClientIT runs this in a JVM of its own): two cubes'
 * section rebuilt by the worker pool as the client's scheduled tasks tick the grid, flat and smooth
 * lit, then again when the resources reload; prints each rebuild's vertices and the first cube's
 * top.
 */
final class SectionRun {
	public static void main(String[] args) throws Exception {
		for (String flag : args.length > 0 && args[0].equals("vanilla") ? new String[] { "client" } : new String[] { "forge", "client" }) {
			Field field = miteren.launch.Environment.class.getDeclaredField(flag);
			field.setAccessible(true);
			field.set(null, true);
		}
		Field config = miteren.bootstrap.FcBootstrap.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(null, new TweakConfig());
		c_3035 client = new c_3035();
		client.f_283.renderDistanceChunks = 1;
		c_2135 stone = TestWorld.state(TestWorld.STONE);
		c_1803 world = TestWorld.world(3, 0);
		TestWorld.set(world, 20, 1, 20, stone);
		TestWorld.set(world, 21, 2, 20, stone);
		client.m_7105().m_3387().models.put(stone, ModelLoadHelper.loadModelAny(new c_3090("test:block/stone")).bake(c_1325.f_9730, c_820.f_5943, null));
		GlUtils.initClient();
		SectionGrid grid = GlUtils.sectionGrid;
		System.out.println("hook " + ClientBridge.impl.getClass().getName());
		for (boolean smooth : new boolean[] { false, true }) {
			client.ambientOcclusion = smooth;
			grid.ready.clear();
			GlUtils.preProcess(world.m_6088().m_1614(1, 1));
			for (long deadline = System.currentTimeMillis() + 10000; grid.ready.size() < 16 && System.currentTimeMillis() < deadline; Thread.sleep(10))
				client.m_4436();
			for (Object rebuilt : grid.ready) {
				ChunkRenderState state = (ChunkRenderState) rebuilt;
				if (state.owner.index != 4) continue;
				StringBuilder top = new StringBuilder();
				for (int v = 0; v < 4; v++)
					top.append(String.format(" %s:%08x/%06x", Float.intBitsToFloat(state.lightCache[0][28 + v * 7]), state.lightCache[0][28 + v * 7 + 3], state.lightCache[0][28 + v * 7 + 6]));
				System.out.println((smooth ? "smooth" : "flat") + " sections " + grid.ready.size() + " vertices " + state.lightCache[0].length / 7 + " top" + top);
			}
		}
		grid.ready.clear();
		((c_3035.Resources) client.m_2896()).m_4438();
		for (long deadline = System.currentTimeMillis() + 10000; grid.ready.size() < 16 && System.currentTimeMillis() < deadline; Thread.sleep(10))
			client.m_4436();
		System.out.println("reloaded sections " + grid.ready.size());
		System.exit(0);
	}
}
