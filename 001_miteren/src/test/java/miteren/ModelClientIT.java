package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in Forge client under the launcher, with the core from its class directory: Forge's
 * model registry, its JSON model wrapper and the biome's colours go through the core's table. The
 * client's section grid, behind the mod's checks (SectionRun).
 */
class ModelClientIT {
	@TempDir
	Path dir;

	@Test
	void forgeClientTakesTheCoresModelsAndColours() throws Exception {
		Path assets = Paths.get(System.getProperty("core.classes")).resolveSibling("test-classes");
		String libraries = Child.path(Paths.get(System.getProperty("launcher.classes")), Child.root(com.google.common.base.Joiner.class),
				Child.root(org.apache.logging.log4j.LogManager.class), Child.root(com.google.gson.JsonParser.class), Child.root(javax.vecmath.Matrix4f.class));
		String game = Child.path(Paths.get(System.getProperty("core.classes")), Child.stub("minecraft", null), Child.stub("forge", null), Child.stub("launchwrapper", null),
				Child.root(org.lwjgl.BufferUtils.class), Child.root(org.lwjgl.util.vector.Vector3f.class), assets);
		Child client = Child.java(dir, null, "-cp", libraries, "miteren.launch.Main", "--fcl-class-path", game, "--fcl-mc-main",
				"net.minecraftforge.client.model.ModelSession", "--", "test:block/stone", "test:fence#north=false,south=true,west=true");
		assertEquals(0, client.exit, client.output);
		assertTrue(client.output.contains("model test:block/stone miteren.ModelWrapper needs [test:block/cube] textures [test:blocks/stone]"), client.output);
		// turned by y = 90: the tinted north face looks east, with the stone sprite's corners
		assertTrue(client.output.matches("(?s).*baked y=90 miteren.SkinnedModel 0>0:-1 .* 5>5:0 \\(1.0,1.0,1.0 0.0,0.0\\) \\(1.0,0.0,1.0 0.0,0.0625\\) "
				+ "\\(1.0,0.0,0.0 0.0625,0.0625\\) \\(1.0,1.0,0.0 0.0625,0.0\\)\n.*"), client.output);
		// the item renderer's and block renderer's quads through the render hook: the compact quads get
		// their normals, the tinted one the stack's color (stored ABGR), then the block's two colors
		assertTrue(client.output.contains("item and block quads ffffffff/008100 ffffffff/007f00 ffffffff/810000 ffffffff/7f0000 ffffffff/000081 ff996633/00007f "
				+ "ff00ff00/008100 ff00ff00/007f00 ff00ff00/810000 ff00ff00/7f0000 ff00ff00/000081 ffff0000/00007f\n"), client.output);
		assertTrue(client.output.contains("model test:fence#north=false,south=true,west=true miteren.VariantModelWrapper needs [test:block/post, test:block/side]"), client.output);
		assertTrue(client.output.contains("vanilla wrapper textures [test:blocks/stone] bakes miteren.SkinnedModel"), client.output);
		assertTrue(client.output.contains("without its parent a model bakes as the missing model true\n"), client.output);
		assertTrue(client.output.contains("grass 123456\ngrass with a listener abcdef"), client.output);
	}

	@Test
	void sectionGridRebuildsOnTheWorkersFlatAndSmooth() throws Exception {
		String classPath = Child.path(Child.root(SectionRun.class), Child.root(ModelHelper.class), Child.root(miteren.launch.Environment.class),
				Child.root(unnamed.c_3035.class), Child.root(net.minecraftforge.common.MinecraftForge.class), Child.root(net.minecraft.launchwrapper.Launch.class),
				Child.root(com.google.common.base.Joiner.class), Child.root(org.apache.logging.log4j.LogManager.class), Child.root(org.apache.commons.lang3.StringUtils.class),
				Child.root(it.unimi.dsi.fastutil.ints.IntList.class), Child.root(com.google.gson.JsonParser.class), Child.root(javax.vecmath.Matrix4f.class),
				Child.root(org.lwjgl.BufferUtils.class), Child.root(org.lwjgl.util.vector.Vector3f.class), Child.root(io.netty.buffer.ByteBuf.class),
				Child.root(org.objectweb.asm.ClassVisitor.class));
		Child run = Child.java(dir, null, "-cp", classPath, "miteren.SectionRun");
		assertEquals(0, run.exit, run.output);
		// the section of two cubes: 12 quads; the first cube's top in full sky light, its east corners
		// shaded by the second cube when smooth
		assertTrue(run.output.contains("flat sections 16 vertices 48 top 4.0:ffffffff/f00000 4.0:ffffffff/f00000 5.0:ffffffff/f00000 5.0:ffffffff/f00000"), run.output);
		assertTrue(run.output.contains("smooth sections 16 vertices 48 top 4.0:ffffffff/f00000 4.0:ffffffff/f00000 5.0:ffcccccc/f00000 5.0:ffcccccc/f00000"), run.output);
		// the grid ticked by the client's scheduled tasks, rebuilt again when the resources reload
		assertTrue(run.output.contains("hook miteren.ForgeRenderBridge\n") && run.output.contains("reloaded sections 16\n"), run.output);
		// without Forge: the game's block renderer draws the section
		Child vanilla = Child.java(dir, null, "-cp", classPath, "miteren.SectionRun", "vanilla");
		assertEquals(0, vanilla.exit, vanilla.output);
		assertTrue(vanilla.output.contains("hook miteren.VanillaRenderBridge\n") && vanilla.output.contains("flat sections 16 vertices 48 ")
				&& vanilla.output.contains("reloaded sections 16\n"), vanilla.output);
	}
}
