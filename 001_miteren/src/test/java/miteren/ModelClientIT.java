package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in Forge client under the launcher, with the core from its class directory: Forge's
 * model registry, its JSON model wrapper and the biome's colours go through the core's table.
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
		assertTrue(client.output.contains("model test:fence#north=false,south=true,west=true miteren.ModelWrapper2 needs [test:block/post, test:block/side]"), client.output);
		assertTrue(client.output.contains("vanilla wrapper textures [test:blocks/stone] bakes miteren.SkinnedModel"), client.output);
		assertTrue(client.output.contains("grass 123456\ngrass with a listener abcdef"), client.output);
	}
}
