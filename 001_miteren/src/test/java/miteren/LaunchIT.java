/*
 * Integration tests that start the product jar or the launcher in child JVMs through Child and
 * check their output, exit codes and written files. Each test builds a throwaway game or server
 * directory under the JUnit temp dir from jars Child supplies. One test serves library downloads
 * from a local HTTP server, and the Forge tests build a Forge server layout with mods. The helpers
 * build zips, version-JSON download entries and the Forge directory. assertTempDirGone checks that
 * the launcher removed its temp files from dir/tmp.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class LaunchIT {
	/**
	 * The loader part of the lines the game mains print, naming the launcher's class loader.
	 */
	static final String LOADER = "loader=miteren.launch.MiterenClassLoader";
	/**
	 * Message printed when the core's jar check stops a run.
	 */
	static final String CORRUPTED = "The Miteren jar is corrupted or it isn't installed properly. Please re-download.";

	@TempDir
	Path dir;

	/**
	 * Files.list throws if dir/tmp was never created, so the run must have used that folder, and
	 * no fcnxtmp entry may remain in it.
	 */
	private void assertTempDirGone() throws Exception {
		try (Stream<Path> left = Files.list(dir.resolve("tmp"))) {
			assertFalse(left.anyMatch(p -> p.getFileName().toString().startsWith("fcnxtmp")));
		}
	}

	@Test
	void serverStartScript() throws Exception {
		// getParent of srv/libraries gives srv, which is created with libraries inside it.
		Path server = Files.createDirectories(dir.resolve("srv/libraries")).getParent();
		Files.copy(Child.stub("minecraft", "server"), server.resolve("minecraft_server.1.12.2.jar"));
		Files.copy(Child.root(org.apache.logging.log4j.LogManager.class), server.resolve("libraries/log4j-api-2.8.1.jar"));
		// installServer with latest must exit 0; the start script and miteren.jar used below come
		// from it.
		assertEquals(0, Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "installServer", server.toString(), "latest").exit);

		// the product jar is not signed with the key the core holds, so the core stops the launch
		Child script = Child.run(server, null, Arrays.asList("sh", "start-fc.sh"));
		assertTrue(script.output.contains(CORRUPTED), script.output);
		assertFalse(script.output.contains("stand-in server main"), script.output);

		// --fcl-skip-fc skips the core, and the launcher's own options are removed, so the game
		// main receives only nogui.
		Child skipped = Child.java(server, null, "-Djava.io.tmpdir=" + dir.resolve("tmp"), "-jar", "miteren.jar", "--fcl-server-jar",
				"minecraft_server.1.12.2.jar", "nogui", "--fcl-skip-fc");
		assertTrue(skipped.output.contains("client: false\nforge: false"), skipped.output);
		assertTrue(skipped.output.contains("stand-in server main args=[nogui] " + LOADER), skipped.output);
		assertTempDirGone();
	}

	@Test
	void coreFromClassDirectoriesRunsTheGame() throws Exception {
		Path game = dir.resolve("game");
		String classPath = Child.path(Paths.get(System.getProperty("core.classes")), Child.stub("minecraft", "server"),
				Child.root(org.apache.logging.log4j.LogManager.class));
		String[] run = { "-Dorg.apache.logging.log4j.simplelog.level=INFO", "-cp", System.getProperty("launcher.classes"), "miteren.launch.Main",
				"--fcl-class-path", classPath, "--fcl-mc-main", "net.minecraft.server.MinecraftServer", "nogui", "--gameDir", game.toString() };
		Child first = Child.java(dir, null, run);
		assertTrue(first.output.contains("Miteren 2.0.338 core loaded."), first.output);
		// --gameDir and its value pass through to the game unchanged.
		assertTrue(first.output.contains("stand-in server main args=[nogui, --gameDir, " + game + "] " + LOADER), first.output);

		// The first run wrote a default miteren.ini; assertNotEquals proves the default frameLimit
		// line was there to edit.
		Path ini = game.resolve("config/miteren.ini");
		String edited = new String(Files.readAllBytes(ini), StandardCharsets.UTF_8).replace("frameLimit = 260", "frameLimit = 120");
		assertNotEquals(edited, new String(Files.readAllBytes(ini), StandardCharsets.UTF_8));
		Files.write(ini, edited.getBytes(StandardCharsets.UTF_8));
		Child second = Child.java(dir, null, run);
		assertEquals(0, second.exit, second.output);
		// The second run must keep the edited value rather than write the defaults again.
		assertEquals(edited, new String(Files.readAllBytes(ini), StandardCharsets.UTF_8));
	}

	/**
	 * Each entry's content is its own name in UTF-8, so downloaded files can be compared byte for
	 * byte.
	 */
	private static byte[] zip(String... entries) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(entry.getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * A version-JSON download object with url, lowercase hex SHA-1 and size, the three values a
	 * download is described by.
	 */
	private static String download(String url, byte[] data) throws Exception {
		StringBuilder sha1 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sha1.append(String.format("%02x", b));
		return "{\"url\":\"" + url + "\",\"sha1\":\"" + sha1 + "\",\"size\":" + data.length + "}";
	}

	@Test
	void clientFromVersionJsonDownloadsLibraries() throws Exception {
		Path mc = dir.resolve("mc");
		Files.createDirectories(mc.resolve("assets"));
		Files.createDirectories(mc.resolve("libraries"));
		Files.createDirectories(mc.resolve("versions/1.12.2"));
		Files.copy(Child.stub("minecraft", null), mc.resolve("versions/1.12.2/1.12.2.jar"));
		byte[] lib = zip("lib/Lib.class");
		byte[] natives = zip("liblwjgl.so", "META-INF/MANIFEST.MF");
		// Port 0 takes a free port. Any path containing natives gets the natives zip, and every
		// other path gets the library zip.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().contains("natives") ? natives : lib;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		try {
			String repo = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
			// One plain library and one natives library, with a linux classifier and META-INF/
			// excluded from extraction.
			String json = "{\"id\":\"1.12.2\",\"mainClass\":\"net.minecraft.client.main.Main\",\"libraries\":["
					+ "{\"name\":\"t:lib:1\",\"downloads\":{\"artifact\":" + download(repo + "lib.jar", lib) + "}},"
					+ "{\"name\":\"t:nat:1\",\"natives\":{\"linux\":\"natives-linux\"},\"extract\":{\"exclude\":[\"META-INF/\"]},"
					+ "\"downloads\":{\"classifiers\":{\"natives-linux\":" + download(repo + "natives.jar", natives) + "}}}]}";
			Files.write(mc.resolve("versions/1.12.2/1.12.2.json"), json.getBytes(StandardCharsets.UTF_8));
			// The only pointer to mc is --assetsDir, and --version 1.12.2 is added to the game's
			// arguments, as the output check shows.
			Child client = Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "--assetsDir", mc.resolve("assets").toString(),
					"--fcl-mcl-version", "1.12.2", "--fcl-skip-fc");
			assertTrue(client.output.contains("client: true"), client.output);
			assertTrue(client.output.contains("stand-in client main args=[--assetsDir, " + mc.resolve("assets") + ", --version, 1.12.2] " + LOADER), client.output);
		} finally {
			http.stop(0);
		}
		// Libraries land in the group/artifact/version/artifact-version[-classifier].jar layout.
		assertArrayEquals(lib, Files.readAllBytes(mc.resolve("libraries/t/lib/1/lib-1.jar")));
		assertArrayEquals(natives, Files.readAllBytes(mc.resolve("libraries/t/nat/1/nat-1-natives-linux.jar")));
		assertTempDirGone();
	}

	@Test
	void explicitGamePathAndMain() throws Exception {
		// -- ends the launcher's options, so what follows, even an --fcl- name, goes to the game
		// unchanged. --fcl-mc-main also takes the name=value form.
		Child child = Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "--fcl-mc-path", Child.stub("minecraft", null).toString(),
				"--fcl-mc-main=net.minecraft.client.main.Main", "--fcl-skip-fc", "--", "--fcl-not-an-option", "x");
		assertTrue(child.output.contains("stand-in client main args=[--fcl-not-an-option, x] " + LOADER), child.output);
		assertTempDirGone();
	}

	/**
	 * A Forge server directory: the stand-in Forge jar, the game's server jar and the libraries the
	 * Forge jar's manifest names, the given jars in mods/.
	 */
	private Path forgeServer(Path... mods) throws Exception {
		// The space in the directory name checks that paths with spaces stay one argument.
		Path server = Files.createDirectories(dir.resolve("forge server/mods")).getParent();
		Files.copy(Child.stub("forge", null), server.resolve("forge.jar"));
		Files.copy(Child.stub("minecraft", "server"), server.resolve("minecraft_server.1.12.2.jar"));
		Files.createDirectories(server.resolve("libraries"));
		Files.copy(Child.stub("launchwrapper", null), server.resolve("libraries/launchwrapper-1.12.jar"));
		Files.copy(Child.root(org.apache.logging.log4j.LogManager.class), server.resolve("libraries/log4j-api-2.8.1.jar"));
		Files.copy(Child.root(org.tukaani.xz.LZMAInputStream.class), server.resolve("libraries/xz-1.8.jar"));
		for (Path mod : mods) Files.copy(mod, server.resolve("mods").resolve(mod.getFileName()));
		return server;
	}

	private static int count(String text, String part) {
		// A limit of -1 keeps trailing empty strings, so the number of pieces minus one counts
		// matches, including one at the end of text.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void forgeServerUnderTheLauncher() throws Exception {
		// the test mod: a coremod (testmod.TestPlugin) with its transformer
		Path mod = dir.resolve("testmod.jar");
		java.util.jar.Manifest manifest = new java.util.jar.Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("FMLCorePlugin", "testmod.TestPlugin");
		try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(Files.newOutputStream(mod), manifest)) {
			for (String name : new String[] { "TestPlugin", "TestTransformer" }) {
				jar.putNextEntry(new ZipEntry("testmod/" + name + ".class"));
				jar.write(Files.readAllBytes(Child.root(testmod.TestPlugin.class).resolve("testmod/" + name + ".class")));
			}
		}
		Path server = forgeServer(mod);
		// A one-byte file that the test mod looks for after adding extra to the class loader.
		Files.write(Files.createDirectories(server.resolve("extra")).resolve("testmod-extra.txt"), new byte[1]);

		// The core comes from its class directory, so FML skips its jar check.
		Child run = Child.java(server, null, "-Dorg.apache.logging.log4j.simplelog.level=INFO", "-cp", System.getProperty("launcher.classes"), "miteren.launch.Main", "--fcl-server-jar", "forge.jar",
				"--fcl-class-path", System.getProperty("core.classes"), "nogui");
		assertTrue(run.output.contains("forge: true"), run.output);
		// Forge's main, LaunchWrapper and FML run on the launcher's loader
		assertTrue(run.output.contains("stand-in forge main " + LOADER), run.output);
		// the mod's transformer changes the game's server class
		assertTrue(run.output.contains("testmod: transformer sees net.minecraft.server.MinecraftServer"), run.output);
		assertTrue(run.output.contains("testmod-changed main args=[testmod] " + LOADER), run.output);
		// Launch.classLoader.addURL(extra) added extra to the launcher's loader
		assertTrue(run.output.contains("testmod: miteren.launch.MiterenClassLoader finds extra true"), run.output);
		// FML's side filter is the core's: the client's method is gone on the server
		assertTrue(run.output.contains("testmod: clientOnly absent"), run.output);
		// names from Forge's deobfuscation data: a field of the game renamed, a method looked up
		assertTrue(run.output.contains("testmod: server fields [f_1474, ticksLeft, field_71315_w, dedicated, playerList, serverThread]"), run.output);
		assertTrue(run.output.contains("testmod: a()V maps to func_71240_o"), run.output);
		// FML's Loader loads the core (its jar check is skipped for class directories), then finds the mod's
		// container, whose signature check refuses the unsigned core
		int loaded = run.output.indexOf("Miteren 2.0.338 core loaded.");
		// The core must load before the signature refusal appears; if the refusal were missing,
		// indexOf would give -1 and the comparison would fail.
		assertTrue(loaded >= 0 && loaded < run.output.indexOf("Corrupted Miteren jar, please re-download from"), run.output);
	}

	@Test
	void legacyTweakerRelaunchesOnce() throws Exception {
		// The product jar itself is placed in mods/.
		Path server = forgeServer(Child.PRODUCT_JAR);
		// Forge finds this jar in mods/ and loads its tweaker, which starts the launcher in a child with the same
		// game (the jar's path, with its space, one argument); there Forge's mods no longer include the jar, so the
		// child starts no other
		Child host = Child.java(server, null, "-Dorg.apache.logging.log4j.simplelog.level=WARN", "-jar", server.resolve("forge.jar").toString(), "nogui");
		// Each line appearing exactly once shows that the child was started once and started no
		// other.
		assertEquals(1, count(host.output, "Miteren was not invoked directly, but as a mod."), host.output);
		assertEquals(1, count(host.output, "forge: true"), host.output);
		assertEquals(1, count(host.output, "stand-in forge main " + LOADER), host.output);
		// there FML's Loader loads the core first, whose jar check stops the run: this jar is not signed
		assertTrue(host.output.contains(CORRUPTED), host.output);
		assertFalse(host.output.contains("Corrupted Miteren jar, please re-download from"), host.output);
		assertFalse(host.output.contains("stand-in server main"), host.output);
	}
}
