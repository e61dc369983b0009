/*
 * Each test feeds the bytes of a small nested class through one core transformer or patch and
 * checks the result by reflection. Patched bytes are defined through load, in a fresh loader, so
 * the JVM verifies them and runs their static initialisers. Sided, ClientOnly, Registry,
 * FinalFieldHelper and RulesReader exist only as inputs to these patches. The tests also touch
 * static state: Environment.launchClassLoader is set and reset in finally, and
 * MiterenClassLoader's exemption set and ClassTransformerRegistry's transformers are changed and
 * left as they are.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import miteren.launch.LaunchTarget;
import miteren.launch.MiterenClassLoader;

import net.minecraft.launchwrapper.Launch;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * What the core does for LaunchWrapper and Forge beside the launch (LaunchIT runs that): the start of
 * LaunchWrapper, the @SideOnly filter, the class patches of Forge's reflective field writes, of FML's
 * access transformer and of the game's ASM, and the reflection redirects of LaunchWrapper's loader.
 */
public class ForgeTest {
	/**
	 * Input for the side filter. On the server, the CLIENT members must vanish and every other
	 * member must keep all its annotations, parameter annotations included.
	 */
	public static class Sided {
		@SideOnly(Side.CLIENT)
		public int clientField;

		@Deprecated
		public int plainField;

		@SideOnly(Side.CLIENT)
		public void clientMethod() {
		}

		@Deprecated
		@SideOnly(Side.SERVER)
		public int serverMethod(@Deprecated int a) {
			return a + 1;
		}
	}

	/**
	 * The whole class is marked CLIENT, so filtering it on the server side throws instead of
	 * emptying it.
	 */
	@SideOnly(Side.CLIENT)
	public static class ClientOnly {
	}

	/**
	 * A public static final field that patchRegistry turns non-final and marks.
	 */
	public static class Registry {
		public static final Object VALUE = new Object();
	}

	/**
	 * Unpatched, the helper always throws. After patching, marked fields must bypass this body and
	 * unmarked ones still reach it.
	 */
	public static class FinalFieldHelper {
		static void setField(Field field, Object target, Object value) {
			throw new IllegalStateException("not marked");
		}
	}

	/**
	 * Reads a static of its class as FML's access transformer reads the rules CoreModManager gave it:
	 * from the class as the loader of its own loader holds it.
	 */
	public static class RulesReader {
		public static String rules;
		public final String read;

		public RulesReader() throws Exception {
			// The class is looked up by name in the loader that loaded this class's loader's
			// class. The test expects the patched class to read the value set on the copy in the
			// launcher's loader.
			read = (String) Class.forName(getClass().getName(), true, getClass().getClassLoader().getClass().getClassLoader()).getField("rules").get(null);
		}
	}

	/**
	 * The classes, each with the given bytes, in a loader of their own (the JVM verifies them).
	 */
	static Map<String, Class<?>> load(Map<String, byte[]> classes) throws Exception {
		// Child-first only for the given names: each is defined once from its bytes and then
		// reused through findLoadedClass. Every other name is delegated to the test's loader, so
		// patched classes still see unpatched ones.
		ClassLoader loader = new ClassLoader(ForgeTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				if (!classes.containsKey(n)) return super.loadClass(n, resolve);
				Class<?> loaded = findLoadedClass(n);
				return loaded != null ? loaded : defineClass(n, classes.get(n), 0, classes.get(n).length);
			}
		};
		Map<String, Class<?>> ret = new HashMap<>();
		// Initialising with true runs static initialisers, so verification and initialisation
		// errors surface here.
		for (String name : classes.keySet()) ret.put(name, Class.forName(name, true, loader));
		return ret;
	}

	static byte[] bytes(Class<?> type) {
		return AsmUtil.classBytes(type.getName());
	}

	/**
	 * Copies the remaining bytes without moving the caller's buffer, because duplicate has its own
	 * position.
	 */
	static byte[] array(ByteBuffer buffer) {
		byte[] ret = new byte[buffer.remaining()];
		buffer.duplicate().get(ret);
		return ret;
	}

	@Test
	void launchWrapperStartedWithoutATweakerGetsFmls() {
		LaunchTarget target = new LaunchTarget();
		target.mainClass = "net.minecraft.launchwrapper.Launch";
		target.args = new java.util.ArrayList<>(java.util.Arrays.asList("nogui"));
		// With no tweaker given, FML's server tweaker is appended and fcVersion is recorded. The
		// second call must not append it again, so args stay at 3.
		new ForgeLaunchDelegate().handleEvent(target);
		assertEquals(java.util.Arrays.asList("nogui", "--tweakClass", "net.minecraftforge.fml.common.launcher.FMLServerTweaker"), target.args);
		assertEquals("2.0.338", Launch.blackboard.get("fcVersion"));
		new ForgeLaunchDelegate().handleEvent(target);
		assertEquals(3, target.args.size());
	}

	@Test
	void membersOfTheOtherSideAreDroppedTheRestKeepTheirAnnotations() throws Exception {
		// transform takes the class name twice, as its name and as its transformed name.
		byte[] filtered = new SideFilter().transform(Sided.class.getName(), Sided.class.getName(), bytes(Sided.class));
		Class<?> sided = load(java.util.Collections.singletonMap(Sided.class.getName(), filtered)).get(Sided.class.getName());
		assertThrows(NoSuchFieldException.class, () -> sided.getField("clientField"));
		assertThrows(NoSuchMethodException.class, () -> sided.getMethod("clientMethod"));
		assertNotNull(sided.getField("plainField").getAnnotation(Deprecated.class));
		java.lang.reflect.Method server = sided.getMethod("serverMethod", int.class);
		assertEquals(Side.SERVER, server.getAnnotation(SideOnly.class).value());
		assertNotNull(server.getAnnotation(Deprecated.class));
		assertTrue(server.getParameterAnnotations()[0][0] instanceof Deprecated);
		// The kept method still runs: 2 + 1 = 3.
		assertEquals(3, server.invoke(sided.newInstance(), 2));

		RuntimeException wrongSide = assertThrows(RuntimeException.class, () -> new SideFilter().transform(ClientOnly.class.getName(), ClientOnly.class.getName(), bytes(ClientOnly.class)));
		assertTrue(wrongSide.getMessage().contains("@SideOnly(Side.CLIENT) on the wrong side (SERVER)"), wrongSide.getMessage());
	}

	@Test
	void forgeSetsTheRegistrysFieldsAsPlainFields() throws Exception {
		Map<String, byte[]> classes = new HashMap<>();
		// Both classes are patched and loaded together, so the helper's patched code sees the
		// marked field.
		classes.put(Registry.class.getName(), array(AsmUtil.patchRegistry(ByteBuffer.wrap(bytes(Registry.class)))));
		classes.put(FinalFieldHelper.class.getName(), array(AsmUtil.patchFinalFieldHelper(ByteBuffer.wrap(bytes(FinalFieldHelper.class)))));
		Map<String, Class<?>> loaded = load(classes);
		Field value = loaded.get(Registry.class.getName()).getField("VALUE");
		assertFalse(Modifier.isFinal(value.getModifiers()));
		assertTrue(LibraryUtil.hasAnnotation(value));

		java.lang.reflect.Method setField = loaded.get(FinalFieldHelper.class.getName()).getDeclaredMethod("setField", Field.class, Object.class, Object.class);
		setField.setAccessible(true);
		// VALUE is static, so the target is null.
		setField.invoke(null, value, null, "set");
		assertEquals("set", value.get(null));
		// a field the core didn't mark takes the helper's own way
		Exception unmarked = assertThrows(Exception.class, () -> setField.invoke(null, Sided.class.getField("plainField"), new Sided(), 1));
		assertEquals("not marked", unmarked.getCause().getMessage());
	}

	@Test
	void accessTransformerOnTheLaunchersLoaderReadsItsOwnClass() throws Exception {
		// A launcher loader with an empty class path becomes the environment's launch loader for
		// this test only.
		MiterenClassLoader loader = new MiterenClassLoader(java.util.Collections.emptyList());
		Field launchLoader = miteren.launch.Environment.class.getDeclaredField("launchClassLoader");
		launchLoader.setAccessible(true);
		launchLoader.set(null, loader);
		try {
			// defineTransformedClass defines the patched RulesReader inside that loader, with
			// Tag.fc.
			Class<?> reader = MiterenClassLoader.defineTransformedClass(loader, RulesReader.class.getName(),
					AsmUtil.patchAccessTransformer(ByteBuffer.wrap(bytes(RulesReader.class))), miteren.launch.Tag.fc);
			reader.getField("rules").set(null, "mods' rules");
			assertEquals("mods' rules", reader.getField("read").get(reader.newInstance()));
		} finally {
			launchLoader.set(null, null);
		}
	}

	@Test
	void theGamesClassWriterReadsTheHierarchyFromClassFiles() {
		// Patches ASM's own ClassWriter and records every method call inside getCommonSuperClass.
		// The only call left must be to GLStateUtil.commonSuperClass.
		ByteBuffer patched = AsmUtil.patchClassWriter(ByteBuffer.wrap(bytes(org.objectweb.asm.ClassWriter.class)));
		StringBuilder calls = new StringBuilder();
		new ClassReader(array(patched)).accept(new ClassVisitor(Opcodes.ASM7) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				// Returning null skips all other methods, so only getCommonSuperClass's calls are
				// recorded.
				return !name.equals("getCommonSuperClass") ? null : new MethodVisitor(Opcodes.ASM7) {
					@Override
					public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean itf) {
						calls.append(owner).append('.').append(method).append(' ');
					}
				};
			}
		}, 0);
		assertEquals("miteren/GLStateUtil.commonSuperClass ", calls.toString());
		// commonSuperClass walks the hierarchy from class files: Integer and Long meet at Number,
		// and a class paired with an interface gives Object.
		assertEquals("java/lang/Number", GLStateUtil.commonSuperClass("java/lang/Integer", "java/lang/Long"));
		assertEquals("java/lang/Object", GLStateUtil.commonSuperClass("java/lang/Integer", "java/lang/Runnable"));
	}

	@Test
	void reflectionOnLaunchWrappersLoaderReachesTheRegistry() throws Exception {
		// The set reached by reflection on MiterenClassLoader must be the same set
		// ClassTransformerRegistry reports.
		Set exemptions = (Set) ReflectionHelper.findField(MiterenClassLoader.class, "transformerExceptions").get(null);
		exemptions.add("forgetest.");
		assertTrue(ClassTransformerRegistry.getExemptions().contains("forgetest."));

		// The transformer returns 2 for forgetest.Obf and 3 for anything else, so the output shows
		// whether it ran.
		ClassTransformerRegistry.addTransformer((name, transformedName, bytes) -> new byte[] { (byte) (name.equals("forgetest.Obf") ? 2 : 3) });
		ReflectiveMethodInvoker runTransformers = ReflectionHelper.findMethod(MiterenClassLoader.class, "runTransformers", new Class[] { String.class, String.class, byte[].class });
		// Exemption goes by the transformed name. other.Named is not exempt, so 1 becomes 2;
		// forgetest.Named is exempt, so 1 comes back unchanged.
		assertArrayEquals(new byte[] { 2 }, (byte[]) runTransformers.invoke(null, "forgetest.Obf", "other.Named", new byte[] { 1 }));
		assertArrayEquals(new byte[] { 1 }, (byte[]) runTransformers.invoke(null, "other.Obf", "forgetest.Named", new byte[] { 1 }));
		// any other member is the class's own
		assertEquals(Sided.class.getField("plainField"), ReflectionHelper.findField(Sided.class, "plainField").accessible);
	}
}
