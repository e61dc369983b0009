/*
 * Writes a jar with a manifest and one entry but no signature files, and checks that
 * AsmUtil.verifyJar rejects it against the key in CoreBootstrap.keyBytes.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrityCheckTest {
	@TempDir
	Path dir;

	@Test
	void unsignedJarFails() throws Exception {
		Path jar = dir.resolve("miteren.jar");
		// Closing the streams before the check finishes the archive on disk.
		try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file, new Manifest())) {
			out.putNextEntry(new ZipEntry("miteren/impl.jar"));
			out.write(new byte[] { 1, 2, 3 });
		}
		assertFalse(AsmUtil.verifyJar(jar, CoreBootstrap.keyBytes));
	}
}
