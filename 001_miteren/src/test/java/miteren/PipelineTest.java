/*
 * Loads MinecraftServer through the launch class loader with a TransformerPipeline built the way
 * the bootstrap builds it. Transformers are registered through AsmUtil, and per-class transforms
 * through GLStateUtil. The class must come out final, and its main must call PipelineTest.start
 * with the arguments it gets. A class with no registered transforms must come back as the same
 * buffer.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.Collections;

import miteren.launch.MiterenClassLoader;
import miteren.launch.Tag;

import org.junit.jupiter.api.Test;

/**
 * The path a game class takes as the launch loader defines it, set up as FcBootstrap sets it up:
 * the pipeline, its filters and FcTransformer's table.
 */
public class PipelineTest {
	/**
	 * Set only by the call injected at the start of the transformed main, so a non-null value
	 * proves the injection ran.
	 */
	public static String[] started;

	public static void start(String[] args) {
		started = args;
	}

	static ByteBuffer bytes(String name) {
		return ByteBuffer.wrap(AsmUtil.classBytes(name));
	}

	@Test
	void namedClassChangesAsItLoadsOthersPassUnchanged() throws Exception {
		TransformerPipeline pipeline = new TransformerPipeline();
		AsmUtil.addTransformer(new EntryPruner(), true);
		AsmUtil.completeSetup();
		AsmUtil.addTransformer(new LwjglExclusionFilter(), false);
		AsmUtil.addTransformer(new FcTransformer(), false);
		GLStateUtil.addTransform("net/minecraft/server/MinecraftServer", "access", new ModifierTransformer(miteren.Modifier.Final));
		GLStateUtil.addTransform("net/minecraft/server/MinecraftServer", "main([Ljava/lang/String;)V",
				new MethodInjector(BoundaryPoint.Beginning, "miteren/PipelineTest/start", InjectMode.Call, false, true, false));

		// The loader is given the pipeline before defineTransformedClass, so the named class is
		// transformed as it is defined.
		MiterenClassLoader loader = new MiterenClassLoader(Collections.emptyList());
		loader.addTransformer(pipeline);
		Class<?> server = MiterenClassLoader.defineTransformedClass(loader, "net.minecraft.server.MinecraftServer", bytes("net/minecraft/server/MinecraftServer"), Tag.mc);
		assertTrue(Modifier.isFinal(server.getModifiers()));
		server.getMethod("main", String[].class).invoke(null, (Object) new String[] { "nogui" });
		assertArrayEquals(new String[] { "nogui" }, started);

		ByteBuffer other = bytes("unnamed/c_385");
		// assertSame shows that a class with nothing to change is returned as the very buffer
		// passed in, not a copy.
		assertSame(other, pipeline.transform("unnamed.c_385", "unnamed.c_385", other, Tag.mc));
	}
}
