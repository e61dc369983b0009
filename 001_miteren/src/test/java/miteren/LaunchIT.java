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
	static final String LOADER = "loader=miteren.launch.MiterenClassLoader";
	static final String CORRUPTED = "The Miteren jar is corrupted or it isn't installed properly. Please re-download.";

	@TempDir
	Path dir;

	private void assertTempDirGone() throws Exception {
		try (Stream<Path> left = Files.list(dir.resolve("tmp"))) {
			assertFalse(left.anyMatch(p -> p.getFileName().toString().startsWith("fcnxtmp")));
		}
	}

	@Test
	void serverStartScript() throws Exception {
		Path server = Files.createDirectories(dir.resolve("srv/libraries")).getParent();
		Files.copy(Child.stub("minecraft", "server"), server.resolve("minecraft_server.1.12.2.jar"));
		Files.copy(Child.root(org.apache.logging.log4j.LogManager.class), server.resolve("libraries/log4j-api-2.8.1.jar"));
		assertEquals(0, Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "installServer", server.toString(), "latest").exit);

		// the product jar is not signed with the key the core holds, so the core stops the launch
		Child script = Child.run(server, null, Arrays.asList("sh", "start-fc.sh"));
		assertTrue(script.output.contains(CORRUPTED), script.output);
		assertFalse(script.output.contains("stand-in server main"), script.output);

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
		assertTrue(first.output.contains("stand-in server main args=[nogui, --gameDir, " + game + "] " + LOADER), first.output);

		Path ini = game.resolve("config/miteren.ini");
		String edited = new String(Files.readAllBytes(ini), StandardCharsets.UTF_8).replace("frameLimit = 260", "frameLimit = 120");
		assertNotEquals(edited, new String(Files.readAllBytes(ini), StandardCharsets.UTF_8));
		Files.write(ini, edited.getBytes(StandardCharsets.UTF_8));
		Child second = Child.java(dir, null, run);
		assertEquals(0, second.exit, second.output);
		assertEquals(edited, new String(Files.readAllBytes(ini), StandardCharsets.UTF_8));
	}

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
			String json = "{\"id\":\"1.12.2\",\"mainClass\":\"net.minecraft.client.main.Main\",\"libraries\":["
					+ "{\"name\":\"t:lib:1\",\"downloads\":{\"artifact\":" + download(repo + "lib.jar", lib) + "}},"
					+ "{\"name\":\"t:nat:1\",\"natives\":{\"linux\":\"natives-linux\"},\"extract\":{\"exclude\":[\"META-INF/\"]},"
					+ "\"downloads\":{\"classifiers\":{\"natives-linux\":" + download(repo + "natives.jar", natives) + "}}}]}";
			Files.write(mc.resolve("versions/1.12.2/1.12.2.json"), json.getBytes(StandardCharsets.UTF_8));
			Child client = Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "--assetsDir", mc.resolve("assets").toString(),
					"--fcl-mcl-version", "1.12.2", "--fcl-skip-fc");
			assertTrue(client.output.contains("client: true"), client.output);
			assertTrue(client.output.contains("stand-in client main args=[--assetsDir, " + mc.resolve("assets") + ", --version, 1.12.2] " + LOADER), client.output);
		} finally {
			http.stop(0);
		}
		assertArrayEquals(lib, Files.readAllBytes(mc.resolve("libraries/t/lib/1/lib-1.jar")));
		assertArrayEquals(natives, Files.readAllBytes(mc.resolve("libraries/t/nat/1/nat-1-natives-linux.jar")));
		assertTempDirGone();
	}

	@Test
	void explicitGamePathAndMain() throws Exception {
		Child child = Child.java(dir, null, "-jar", Child.PRODUCT_JAR.toString(), "--fcl-mc-path", Child.stub("minecraft", null).toString(),
				"--fcl-mc-main=net.minecraft.client.main.Main", "--fcl-skip-fc", "--", "--fcl-not-an-option", "x");
		assertTrue(child.output.contains("stand-in client main args=[--fcl-not-an-option, x] " + LOADER), child.output);
		assertTempDirGone();
	}

	@Test
	void legacyTweakerRelaunches() throws Exception {
		String classPath = Child.path(Child.stub("launchwrapper", null), Child.stub("forge", null), Child.root(org.apache.logging.log4j.LogManager.class),
				Child.PRODUCT_JAR, Child.stub("minecraft", "server"));
		Child host = Child.java(dir, null, "-cp", classPath, "net.minecraft.launchwrapper.Launch", "--tweakClass", "miteren.legacy.Tweaker", "--foo", "bar");
		// the child is this jar's launcher with the host's main class and class path; the host exits with its code.
		// With Forge the core leaves the integrity check to the Forge side and starts the host's main (the
		// LaunchWrapper stand-in), which can't load the tweaker from the launcher's class path.
		assertTrue(host.output.contains("forge: true"), host.output);
		assertTrue(host.output.contains("Main thread exiting with exception java.lang.NoClassDefFoundError: net/minecraft/launchwrapper/ITweaker"), host.output);
		assertEquals(1, host.exit);
	}
}
