/*
 * Runs a command in a separate process from the test, collects its merged output and exit code,
 * and prints both to the test's own output. java builds the command from this JVM's java launcher
 * with a per-run temp dir; stub, root and path build class path entries for it.
 */
package miteren;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A program run in its own JVM, with what it printed (stdout and stderr together).
 */
final class Child {
	static final Path PRODUCT_JAR = Paths.get(System.getProperty("miteren.jar"));
	static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

	final int exit;
	final String output;

	private Child(int exit, String output) {
		this.exit = exit;
		this.output = output;
	}

	/**
	 * A stand-in's jar: stubs/&lt;module&gt;/target/stub-&lt;module&gt;-&lt;version&gt;[-classifier].jar.
	 */
	static Path stub(String module, String classifier) {
		// With a null classifier the name has no classifier part, giving for example stub-m-1.jar
		// for module m and version 1.
		return Paths.get(System.getProperty("stub.dir"), module, "target",
				"stub-" + module + "-" + System.getProperty("stub.version") + (classifier != null ? "-" + classifier : "") + ".jar");
	}

	/**
	 * The jar or directory a class on the test class path comes from.
	 */
	static Path root(Class<?> type) {
		try {
			return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	static String path(Path... entries) {
		StringBuilder ret = new StringBuilder();
		// The separator goes only between entries, so two entries give "a:b" on Unix, and no
		// entries give an empty string.
		for (Path entry : entries) ret.append(ret.length() > 0 ? File.pathSeparator : "").append(entry);
		return ret.toString();
	}

	/**
	 * Runs java with the given arguments in dir, its temp dir being dir/tmp, feeding input.
	 */
	static Child java(Path dir, String input, String... args) throws IOException, InterruptedException {
		Files.createDirectories(dir.resolve("tmp"));
		List<String> command = new ArrayList<>(Arrays.asList(JAVA, "-Djava.io.tmpdir=" + dir.resolve("tmp")));
		command.addAll(Arrays.asList(args));
		return run(dir, input, command);
	}

	static Child run(Path dir, String input, List<String> command) throws IOException, InterruptedException {
		// Merging stderr into stdout leaves one stream to drain.
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// Closing stdin, even with no input, lets a child that reads it see end of input instead
		// of waiting.
		try (OutputStream in = process.getOutputStream()) {
			if (input != null) in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reading on another thread keeps the child from blocking on a full output pipe while this
		// thread waits for it.
		Thread reader = new Thread(() -> copy(process.getInputStream(), out));
		reader.start();
		if (!process.waitFor(5, TimeUnit.MINUTES)) process.destroyForcibly();
		// The reader ends at end of stream, so after the join all output is in the buffer.
		reader.join();
		Child ret = new Child(process.exitValue(), new String(out.toByteArray(), StandardCharsets.UTF_8));
		System.out.println(command + " -> " + ret.exit + "\n" + ret.output);
		return ret;
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
