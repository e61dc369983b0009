/*
 * Exercises the launcher's argument parsing, OS rule evaluation, JSON reader and version-JSON
 * library installation against files built in a JUnit temporary directory. The jar() helper builds
 * small zips under a local "repo" folder, and that folder's file URI serves as the download URL.
 * Checksums and sizes in the generated JSON come from the real bytes through sha1(). The Forge
 * check depends on parseArgs updating state that isSkipFc and isForge read afterwards.
 */
package miteren.launch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherRulesTest {
	@TempDir
	Path dir;

	@Test
	void optionsAreSplitFromGameArguments() throws Exception {
		// Without a class path the first call still yields a main handle, and "--x=1" is split at
		// '=' into "--x" and "1" while "y" passes through.
		LaunchTarget installer = Environment.parseArgs(new String[] { "--x=1", "y" });
		assertEquals(Arrays.asList("--x", "1", "y"), installer.args);
		assertNotNull(installer.mainHandle);

		Files.createDirectories(dir.resolve("core/miteren"));
		// Resolves the jar or directory holding MinecraftServer on the test class path, so the
		// launch can find a real main class.
		String game = java.nio.file.Paths.get(net.minecraft.server.MinecraftServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// The "--fcl-" options are consumed by the launcher, and "--height=" leaves only
		// "--height". After "--", "--fcl-x" and "a=b" are passed on unsplit.
		LaunchTarget target = Environment.parseArgs(new String[] { "--fcl-class-path", dir.resolve("core") + java.io.File.pathSeparator + game,
				"--fcl-MC-main=net.minecraft.server.MinecraftServer", "--width=854", "--height=", "--fcl-skip-fc", "--", "--fcl-x", "a=b" });
		assertEquals(Arrays.asList("--width", "854", "--height", "--fcl-x", "a=b"), target.args);
		assertEquals("net.minecraft.server.MinecraftServer", target.mainClass);
		assertNotNull(target.mainHandle);
		assertTrue(Environment.isSkipFc());
		assertFalse(Environment.isForge());
		// a game root with FML in it, given by path, is a Forge launch
		String forge = java.nio.file.Paths.get(net.minecraftforge.fml.common.FMLCommonHandler.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// Adds "--fcl-mc-path" pointing at the location of FMLCommonHandler, which is what turns
		// isForge on.
		Environment.parseArgs(new String[] { "--fcl-class-path", dir.resolve("core") + java.io.File.pathSeparator + game, "--fcl-mc-path", forge,
				"--fcl-mc-main=net.minecraft.server.MinecraftServer", "--fcl-skip-fc" });
		assertTrue(Environment.isForge());
	}

	@Test
	void libraryRulesFollowTheLastMatchingRule() {
		Map allow = Collections.singletonMap("action", "allow");
		Map<String, Object> notOsx = new HashMap<>();
		notOsx.put("action", "disallow");
		notOsx.put("os", Collections.singletonMap("name", "osx"));
		Map<String, Object> onlyWindows = new HashMap<>();
		onlyWindows.put("action", "allow");
		onlyWindows.put("os", Collections.singletonMap("name", "windows"));
		// A null rule list allows every OS.
		assertTrue(LoaderUtils.isAllowed(null, LoaderUtils.Linux));
		// The last rule that matches decides. On Linux only the allow rule matches, while on macOS
		// the later disallow also matches and wins.
		assertTrue(LoaderUtils.isAllowed(Arrays.asList(allow, notOsx), LoaderUtils.Linux));
		assertFalse(LoaderUtils.isAllowed(Arrays.asList(allow, notOsx), LoaderUtils.MacOs));
		// An allow rule restricted to another OS does not match Linux, so no rule matches and the
		// library is refused.
		assertFalse(LoaderUtils.isAllowed(Arrays.asList(onlyWindows), LoaderUtils.Linux));
		assertTrue(LoaderUtils.isAllowed(Arrays.asList(onlyWindows), LoaderUtils.Windows));
	}

	@Test
	void jsonValuesAndErrorPositions() throws IOException {
		Map json = (Map) LoaderUtils.readValue(new JsonParser(new StringReader("{ \"a\": [1, -2.5e1, true, null],\n \"b\": \"q\\\"\\u0041\\n\" }")));
		// Integers come back as Long and decimals as Double, so -2.5e1 becomes -25.0.
		assertEquals(Arrays.asList(1L, -25.0, true, null), json.get("a"));
		assertEquals("q\"A\n", json.get("b"));
		JsonException e = assertThrows(JsonException.class, () -> LoaderUtils.readValue(new JsonParser(new StringReader("{\"a\":\n [1 2]}"))));
		// Positions are line:column, 1-based. On the second line " [1 2]" the unexpected '2' is
		// column 5.
		assertTrue(e.getMessage().startsWith("2:5: expected ','"), e.getMessage());
	}

	/**
	 * Hex-encodes the SHA-1 digest with two lowercase digits per byte, giving 40 characters.
	 */
	private static String sha1(byte[] data) throws Exception {
		StringBuilder ret = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) ret.append(String.format("%02x", b));
		return ret.toString();
	}

	/**
	 * Each zip entry's content is the UTF-8 bytes of its own name, which gives every jar distinct,
	 * hashable bytes.
	 */
	private Path jar(String path, String... entries) throws IOException {
		Path file = dir.resolve("repo").resolve(path);
		Files.createDirectories(file.getParent());
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(entry.getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	@Test
	void versionJsonInstallsInheritedLibrariesAndNatives() throws Exception {
		Path base = dir.resolve("mc");
		Files.createDirectories(base.resolve("libraries"));
		byte[] lib = Files.readAllBytes(jar("a/b/lib/1/lib-1.jar", "a/B.class"));
		jar("a/b/lib/0/lib-0.jar", "old");
		// The suffix fills the ${arch} placeholder: an os.arch value such as "amd64" gives "64".
		String arch = System.getProperty("os.arch").contains("64") ? "64" : "32";
		// The natives jar holds a top-level library, a nested one and a manifest that the exclude
		// rule must drop.
		byte[] natives = Files.readAllBytes(jar("a/b/nat/1/nat-1-natives-linux-" + arch + ".jar", "libnat.so", "x64/libsub.so", "META-INF/MANIFEST.MF"));
		String repo = dir.resolve("repo").toUri().toString();
		write(base.resolve("versions/1.12.2/1.12.2.json"), "{\"id\":\"1.12.2\",\"mainClass\":\"vanilla.Main\",\"libraries\":["
				+ "{\"name\":\"a.b:lib:0\",\"url\":\"" + repo + "\"},"
				+ "{\"name\":\"a.b:nat:1\",\"url\":\"" + repo + "\",\"natives\":{\"linux\":\"natives-linux-${arch}\",\"windows\":\"natives-windows\",\"osx\":\"natives-osx\"},\"extract\":{\"exclude\":[\"META-INF/\"]},"
				+ "\"downloads\":{\"classifiers\":{\"natives-linux-" + arch + "\":{\"sha1\":\"" + sha1(natives) + "\",\"size\":" + natives.length + "}}}}]}");
		// The child inherits 1.12.2, overrides mainClass and adds lib:1 with a direct artifact
		// URL. It also adds x:y:1, which is allowed only on an OS that Linux does not match.
		write(base.resolve("versions/child/child.json"), "{\"id\":\"child\",\"inheritsFrom\":\"1.12.2\",\"mainClass\":\"child.Main\",\"libraries\":["
				+ "{\"name\":\"a.b:lib:1\",\"downloads\":{\"artifact\":{\"url\":\"" + repo + "a/b/lib/1/lib-1.jar\",\"sha1\":\"" + sha1(lib) + "\",\"size\":" + lib.length + "}}},"
				+ "{\"name\":\"x:y:1\",\"rules\":[{\"action\":\"allow\",\"os\":{\"name\":\"unknown-os\"}}]}]}");

		LibraryInstaller installer = new LibraryInstaller(base, LoaderUtils.Linux);
		LoaderUtils.loadVersionJson(installer, base.resolve("versions/child/child.json"));
		assertEquals("child.Main", LoaderUtils.getMainClass(installer));
		assertEquals("child", LoaderUtils.getVersionId(installer));
		// The game jar URL is built from the parent's id, not the child's.
		assertTrue(LoaderUtils.getMinecraftUrl(installer).toString().endsWith("versions/1.12.2/1.12.2.jar"));
		// lib:0 from the parent does not appear beside lib:1, the natives jar is extracted rather
		// than listed, and x:y:1 is dropped by its rule.
		assertEquals(Collections.singletonList(base.resolve("libraries/a/b/lib/1/lib-1.jar").toAbsolutePath().toUri().toURL()),
				new java.util.ArrayList<>(LoaderUtils.getLibraryUrls(installer)));
		// Extraction keeps subdirectories, such as x64/, and skips everything under META-INF/.
		Path nativeDir = (Path) LoaderUtils.getNativeLibDirs(installer).iterator().next();
		assertTrue(Files.exists(nativeDir.resolve("libnat.so")));
		assertTrue(Files.exists(nativeDir.resolve("x64/libsub.so")));
		assertFalse(Files.exists(nativeDir.resolve("META-INF")));
	}

	@Test
	void aDownloadWithTheWrongHashIsDeleted() throws Exception {
		Path base = dir.resolve("mc");
		Files.createDirectories(base.resolve("versions"));
		Files.createDirectories(base.resolve("libraries"));
		jar("a/b/lib/1/lib-1.jar", "a/B.class");
		DownloadInfo info = new DownloadInfo();
		info.sha1 = "0000000000000000000000000000000000000000";
		LibraryInstaller installer = new LibraryInstaller(base, LoaderUtils.Linux);
		// The download map has a single entry under a null key, and its hash does not match the
		// jar. The install must therefore fail with a size/hash mismatch.
		IOException e = assertThrows(IOException.class, () -> LibraryInstaller.installLibrary(installer, "a.b:lib:1", true, null, null,
				dir.resolve("repo").toUri().toString(), Collections.singletonMap(null, info)));
		assertTrue(e.getMessage().contains("size/hash mismatch"));
		// The failed file is deleted, and nothing is added to the class path.
		assertFalse(Files.exists(base.resolve("libraries/a/b/lib/1/lib-1.jar")));
		assertTrue(installer.classpath.isEmpty());
	}

	/**
	 * Creates the parent directories first, because the version folders do not exist yet.
	 */
	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
