package miteren;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import miteren.launch.Environment;

import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.relauncher.libraries.LibraryManager;

import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public final class LibraryUtil {
	public static Field makeAccessible(final Field field) {
		field.setAccessible(true);
		return field;
	}

	public static List getTransformers() {
		return ClassTransformerRegistry.getTransformers();
	}

	public static void setFieldValue(Field field, Object object, Object value)
			throws IllegalAccessException {
		field.set(object, value);
	}

	public static void addTransformer(String transformer) {
		ClassTransformerRegistry.addExemption(transformer);
	}

	public static boolean hasAnnotation(Field field) {
		return field.isAnnotationPresent(FieldMarker.class);
	}

	public static void addClassPathUrl(URL url) {
		Environment.getLaunchClassLoader().addURL(url);
	}

	public static ClassLoader getClassLoader() {
		return Environment.getLaunchClassLoader();
	}

	public static List getClassPathUrls() {
		return Arrays.asList(Environment.getLaunchClassLoader().getURLs());
	}

	/**
	 * Class.forName on the launcher's loader, whatever loader is named (AsmUtil.patchAccessTransformer).
	 */
	public static Class forName(String name, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
		return Class.forName(name, initialize, Environment.getLaunchClassLoader());
	}

	/**
	 * Removes this mod's jar from the candidate list. It first tries an exact File match against
	 * the code source of Environment. If that fails, it keeps "warn" set and removes the first
	 * file whose absolute, normalized path equals the normalized code-source path. Any other file
	 * whose lower-cased name contains "miteren" is also removed and logged.
	 */
	public static List filterLibraries(File root) {
		List<File> files = LibraryManager.gatherLegacyCanidates(root);
		boolean warn = false;
		Path fcPath = AsmUtil.getCodeSourcePath(Environment.class);
		if (fcPath != null)
			if (!files.remove(fcPath.toFile()))
				warn = true;
		// Normalized once here so each candidate in the loop is compared against the same
		// canonical form.
		if (warn)
			fcPath = fcPath.toAbsolutePath().normalize();
		for (Iterator<File> iter = files.iterator(); iter.hasNext();) {
			File file = iter.next();
			if (warn &&
					file.toPath().toAbsolutePath().normalize().equals(fcPath)) {
				warn = false;
				iter.remove();
				// Skips the name check, so the matched jar is not logged a second time.
				continue;
			}
			if (file.getName().toLowerCase(Locale.ENGLISH).contains("miteren")) {
				AsmUtil.logWarning(Log.general,
						"Suppressing extra Miteren mod jar: %s",
						new Object[] {file});
				iter.remove();
			}
		}
		return files;
	}

	/**
	 * A "$wrapper." prefix is stripped first, so "$wrapper.X" is handled exactly like "X".
	 */
	public static void registerTransformer(String name) {
		if (name.startsWith("$wrapper.")) {
			name = name.substring("$wrapper.".length());
		}
		switch (name) {
		case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer":
		case "net.minecraftforge.fml.common.asm.transformers.TerminalTransformer":
			// These two Forge transformers are dropped entirely and never registered.
			return;
		case "net.minecraftforge.fml.common.asm.transformers.DeobfuscationTransformer":
			if (!Environment.isDeobfuscated()) {
				ClassTransformerRegistry.addTransformer(new ClassRemapper());
			}
			return;
		case "net.minecraftforge.fml.common.asm.transformers.SideTransformer":
			ClassTransformerRegistry.addTransformer(new SideFilter());
			return;
		default:
			AsmUtil.debug(LoadPhase.INIT,
					"registering transformer %s",
					new Object[] {name});
			ClassTransformerRegistry.registerTransformer(name);
		}
	}

	/**
	 * Turns "a.b.C" into the resource "a/b/C.class" on the launch loader. Returns null when no
	 * such resource exists.
	 */
	public static byte[] readClassBytes(String className) {
		URL classResource = Environment.getLaunchClassLoader()
				.getResource(className.replace('.', '/').concat(".class"));
		if (classResource == null) {
			return null;
		}
		byte[] classBytes;
		try (InputStream is = classResource.openStream()) {
			classBytes = AsmUtil.readFully(is);
		} catch (IOException ex) {
			// The unchecked generic cast in rethrow lets the IOException propagate unwrapped.
			// Writing "throw" here tells the compiler the method does not continue.
			throw rethrow(ex);
		}
		return classBytes;
	}

	public static String mapMethodName(String name, String obf, String desc) {
		return FMLDeobfuscatingRemapper.INSTANCE.mapMethodName(name, obf, desc);
	}

	public static String remapName(String clazz, String name, String sig) {
		return FMLDeobfuscatingRemapper.INSTANCE.mapFieldName(clazz, name, sig);
	}

	public static String mapFieldName(String name) {
		return FMLDeobfuscatingRemapper.INSTANCE.map(name);
	}

	public static String unmapClassName(String name) {
		return FMLDeobfuscatingRemapper.INSTANCE.unmap(name);
	}

	/**
	 * Like {@code SystemUtils.isJavaVersionAtLeast(sinceVersion)}, but any
	 * runtime newer than Java 8 always passes.
	 */
	public static boolean isJavaAtLeast(JavaVersion sinceVersion) {
		if (getJavaMajorVersion() > 8) {
			return true;
		}
		return SystemUtils.isJavaVersionAtLeast(sinceVersion);
	}

	/**
	 * Uses Runtime.version().major() through reflection. If that method does not exist, it parses
	 * java.specification.version instead. For example, "1.8" has its first dot at index 1 and
	 * starts with '1', so the text after the dot, "8", is parsed. "11" has no dot, so the whole
	 * string is parsed.
	 */
	private static int getJavaMajorVersion() {
		try {
			// Runtime.version() is only present on JDK 9+
			Object v = Runtime.class.getMethod("version").invoke(Runtime.getRuntime());
			return (Integer) v.getClass().getMethod("major").
					invoke(v);
		} catch (ReflectiveOperationException ex) {
			String javaVersion = System.getProperty("java.specification.version");
			int firstDot = javaVersion.indexOf('.');
			int endIndex = javaVersion.indexOf('.', firstDot + 1);
			if (endIndex == -1) {
				endIndex = javaVersion.length();
			}
			if (firstDot == 1 && javaVersion.charAt(0) == '1') {
				// old "1.x" scheme
				javaVersion = javaVersion.substring(firstDot + 1, endIndex);
			} else {
				javaVersion = javaVersion.substring(0, endIndex);
			}
			return Integer.parseInt(javaVersion);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
