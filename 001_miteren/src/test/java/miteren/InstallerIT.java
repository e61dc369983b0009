/*
 * Installs into temporary directories and checks the files produced, once through the installer
 * window driven by InstallerDriver in a child JVM and once through the product jar's command line.
 * launcherDir and serverDir build minimal launcher and server layouts, and assertClientVersion and
 * assertServerScript check the results of either route.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerIT {
	@TempDir
	Path dir;

	private Path launcherDir(Path base) throws Exception {
		Files.createDirectories(base.resolve("assets"));
		Files.createDirectories(base.resolve("libraries"));
		Files.createDirectories(base.resolve("versions/1.12.2"));
		// The version file holds only its id.
		Files.write(base.resolve("versions/1.12.2/1.12.2.json"), "{\"id\":\"1.12.2\"}".getBytes(StandardCharsets.UTF_8));
		return base;
	}

	private Path serverDir(Path base) throws Exception {
		Files.createDirectories(base.resolve("libraries"));
		Files.copy(Child.stub("minecraft", "server"), base.resolve("minecraft_server.1.12.2.jar"));
		return base;
	}

	private static void assertClientVersion(Path base) throws Exception {
		Path version = base.resolve("versions/miteren-1.12.2");
		// The installed version jar must be byte for byte the product jar.
		assertArrayEquals(Files.readAllBytes(Child.PRODUCT_JAR), Files.readAllBytes(version.resolve("miteren-1.12.2.jar")));
		String json = new String(Files.readAllBytes(version.resolve("miteren-1.12.2.json")), StandardCharsets.UTF_8);
		assertTrue(json.contains("\"mainClass\": \"miteren.launch.Main\""), json);
		assertTrue(json.contains("--fcl-mcl-version 1.12.2\""), json);
	}

	private static void assertServerScript(Path base) throws Exception {
		assertTrue(Files.isRegularFile(base.resolve("miteren.jar")));
		Path script = base.resolve("start-fc.sh");
		// The owner must be able to run the start script directly.
		assertTrue(Files.getPosixFilePermissions(script).contains(PosixFilePermission.OWNER_EXECUTE));
		assertTrue(new String(Files.readAllBytes(script), StandardCharsets.UTF_8)
				.contains("java -Xmx6G -jar 'miteren.jar' --fcl-server-jar 'minecraft_server.1.12.2.jar' nogui"));
	}

	@Test
	void windowInstallsClientAndServer() throws Exception {
		// The window needs a display, so headless runs skip this test.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		Path home = dir.resolve("home");
		launcherDir(home.resolve(".minecraft"));
		String classPath = Child.path(Child.PRODUCT_JAR, Child.root(InstallerDriver.class));
		// user.home is pointed at the temporary home so the installer finds the .minecraft
		// directory built above.
		Child client = Child.java(dir, null, "-Duser.home=" + home, "-cp", classPath, "miteren.InstallerDriver");
		// Five Next clicks end on page 5, whose button reads Exit.
		assertTrue(client.output.contains("page 5 Exit"), client.output);
		assertClientVersion(home.resolve(".minecraft"));

		Path server = serverDir(dir.resolve("srv"));
		// The argument makes the driver pick Server, and the server directory is the working
		// directory.
		Child result = Child.java(server, null, "-cp", classPath, "miteren.InstallerDriver", "server");
		assertTrue(result.output.contains("page 5 Exit"), result.output);
		assertServerScript(server);
	}

	@Test
	void commandLineInstalls() throws Exception {
		String jar = Child.PRODUCT_JAR.toString();
		Child help = Child.java(dir, null, "-jar", jar, "help");
		assertTrue(help.output.contains("Non-interactive CLI server install"), help.output);

		Path client = launcherDir(dir.resolve("mc"));
		assertEquals(0, Child.java(dir, null, "-jar", jar, "installClient", client.toString(), "1.12.2").exit);
		assertClientVersion(client);

		Path server = serverDir(dir.resolve("srv"));
		assertEquals(0, Child.java(dir, null, "-jar", jar, "installServer", server.toString(), "latest").exit);
		assertServerScript(server);

		// interactive: a headless install is a server install; the working directory is no server, so it is asked for
		Path typed = serverDir(dir.resolve("srv2"));
		// The typed line, fed on standard input, is the server directory.
		Child interactive = Child.java(dir, typed + "\n", "-Djava.awt.headless=true", "-jar", jar, "install");
		assertEquals(0, interactive.exit, interactive.output);
		assertServerScript(typed);

		Child bad = Child.java(dir, null, "-jar", jar, "installServer", dir.resolve("missing").toString(), "latest");
		// A target that does not exist ends with exit code 1.
		assertEquals(1, bad.exit);
		assertTrue(bad.output.contains("The selected target directory is invalid"), bad.output);
	}
}
