/*
 * Starts a separate JVM through miteren.launch.Main, with the core, a minecraft stub, LWJGL and an
 * assets directory on the fcl class path and the game's libraries on the launcher's class path.
 * Before the launch it writes a font sheet and an OpenAL configuration into the temp directory. It
 * then waits for "ready for input", drives the window with xdotool and checks the printed log and
 * the WAV file that OpenAL wrote. The test is skipped without an X display or xdotool.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in client under the launcher, with the core from its class directory, on an X display
 * (xvfb-run): its session runs through the command stream and the GL thread.
 */
class GlClientIT {
	/**
	 * Fourteen rows of five columns: rows 0 to 6 draw 'A' and rows 7 to 13 draw 'B'.
	 */
	static final String[] GLYPHS = {".###.", "#...#", "#...#", "#####", "#...#", "#...#", "#...#", "####.", "#...#", "####.", "#...#", "#...#",
			"#...#", "####."};

	@TempDir
	Path dir;

	private static String run(Path dir, String... command) throws Exception {
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// Waits at most 30 seconds and then reads whatever output is ready, even if the process is
		// still running.
		process.waitFor(30, TimeUnit.SECONDS);
		return new String(readAll(process.getInputStream()), StandardCharsets.UTF_8).trim();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Stops when no bytes are available yet, so the read never blocks on a live process.
		for (int b; in.available() > 0 && (b = in.read()) != -1;) out.write(b);
		return out.toByteArray();
	}

	@Test
	void clientSessionRunsOnTheGlThread() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null && Files.isExecutable(Paths.get("/usr/bin/xdotool")), "no X display or xdotool");
		// The font sheet: 'A' and 'B' as 5x7 glyphs in their cells.
		BufferedImage sheet = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < GLYPHS.length; i++) {
			for (int x = 0; x < 5; x++) {
				// 'A' is 65, so its cell starts at x 65 % 16 * 8 = 8 and y 65 / 16 * 8 = 32; the
				// rows of 'B' (i from 7) shift x by 8 into the next cell at 16, and i % 7 gives
				// the row within the cell.
				if (GLYPHS[i].charAt(x) == '#') sheet.setRGB('A' % 16 * 8 + x + (i / 7) * 8, 'A' / 16 * 8 + i % 7, 0xFFFFFFFF);
			}
		}
		Path font = Files.createDirectories(dir.resolve("assets/assets/minecraft/textures/font"));
		ImageIO.write(sheet, "png", font.resolve("ascii.png").toFile());
		// Makes OpenAL render through the wave driver into out.wav, which the test reads at the
		// end; ALSOFT_CONF points the child at this file.
		Files.write(dir.resolve("alsoft.conf"), ("drivers=wave\n[wave]\nfile=" + dir.resolve("out.wav") + "\n").getBytes(StandardCharsets.UTF_8));

		// The game's libraries are on the class path too, as the game's launcher puts them.
		String libraries = Child.path(Child.root(com.google.common.base.Joiner.class), Child.root(org.apache.logging.log4j.LogManager.class),
				Child.root(org.apache.commons.lang3.StringUtils.class), Child.root(it.unimi.dsi.fastutil.ints.IntList.class));
		String classPath = Child.path(Paths.get(System.getProperty("core.classes")), Child.stub("minecraft", null),
				Child.root(org.lwjgl.opengl.GL11.class), Child.root(org.lwjgl.util.glu.GLU.class), dir.resolve("assets"));
		// The launcher classes go on -cp and the game's classes on --fcl-class-path; everything
		// after "--" goes to the client's main, which opens a 64 by 48 window.
		ProcessBuilder builder = new ProcessBuilder(Child.JAVA, "-Djava.io.tmpdir=" + dir, "-cp", System.getProperty("launcher.classes") + File.pathSeparator + libraries,
				"miteren.launch.Main", "--fcl-class-path", classPath, "--fcl-mc-main", "net.minecraft.client.main.Main", "--", "--width", "64",
				"--height", "48").directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
		builder.environment().put("ALSOFT_CONF", dir.resolve("alsoft.conf").toString());
		Process client = builder.start();
		String output = "";
		// Polls the log every 100 ms for up to 60 seconds, and gives up early if the client exits.
		for (long deadline = System.currentTimeMillis() + 60000; !output.contains("ready for input") && client.isAlive()
				&& System.currentTimeMillis() < deadline; Thread.sleep(100)) {
			output = new String(Files.readAllBytes(dir.resolve("out.txt")), StandardCharsets.UTF_8);
		}
		// xdotool may list several windows; the first id is used.
		String window = run(dir, "xdotool", "search", "--name", "stand-in client");
		run(dir, "xdotool", "mousemove", "--window", window.split("\\s+")[0], "10", "12");
		run(dir, "xdotool", "key", "a");
		run(dir, "xdotool", "click", "1");
		assertTrue(client.waitFor(60, TimeUnit.SECONDS));
		output = new String(Files.readAllBytes(dir.resolve("out.txt")), StandardCharsets.UTF_8);
		System.out.println(output);
		assertEquals(0, client.exitValue(), output);

		assertTrue(output.contains("loader=miteren.launch.MiterenClassLoader thread=Client thread"), output);
		assertTrue(output.contains("pixel background 333333\npixel texture 3060c0\npixel blend 991919\npixel shader 00bf00\npixel buffer 0000ff"), output);
		StringBuilder text = new StringBuilder();
		// Expected text: each of seven rows is 'A', a gap, 'B' and a gap, which is 12 columns; the
		// eighth row is empty.
		for (int y = 0; y < 8; y++) text.append(y < 7 ? GLYPHS[y] + "." + GLYPHS[y + 7] + "." : "............").append('/');
		assertTrue(output.contains("text miteren.UnicodeFontRenderer 12 " + text), output);
		assertTrue(output.matches("(?s).*max texture size [1-9][0-9]*, renderer \\S.*"), output);
		// The move to 10,12 is expected back as a click at 10,35, which is 48 − 1 − 12, so y is
		// counted from the bottom of the 48-pixel window.
		assertTrue(output.contains("key A\n") && output.contains("click 0 at 10,35\n"), output);
		assertTrue(output.contains("tone played"), output);

		// The tone as OpenAL rendered it (16-bit or float samples): about 440 Hz in channel 0.
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(dir.resolve("out.wav"))).order(ByteOrder.LITTLE_ENDIAN);
		// The fixed offsets of the fmt fields in a RIFF WAV header: channels at 22, sample rate at
		// 24, bits per sample at 34.
		int channels = wav.getShort(22);
		int rate = wav.getInt(24);
		int bits = wav.getShort(34);
		int data = 12;
		while (wav.getInt(data) != 0x61746164) data += 8 + wav.getInt(data + 4);
		// Frames are the data bytes divided by the bytes per frame; for example, 2 channels of 16
		// bits take 4 bytes per frame.
		int frames = wav.getInt(data + 4) / (channels * bits / 8);
		float[] samples = new float[frames];
		for (int i = 0; i < frames; i++) {
			int at = data + 8 + i * channels * bits / 8;
			// Only channel 0 is read: 32-bit samples as floats, others as 16-bit integers scaled
			// into −1 to 1.
			samples[i] = bits == 32 ? wav.getFloat(at) : wav.getShort(at) / 32768.0F;
		}
		int first = 0;
		int last = frames - 1;
		while (first < last && Math.abs(samples[first]) < 0.1F) first++;
		while (last > first && Math.abs(samples[last]) < 0.1F) last--;
		int crossings = 0;
		for (int i = first + 1; i <= last; i++) {
			// Each rise through zero is one cycle of the tone.
			if (samples[i - 1] < 0 && samples[i] >= 0) crossings++;
		}
		assertTrue(last - first > rate / 4, "sound for " + (last - first) + " frames");
		// Frequency is cycles times rate divided by frames; for example, 110 crossings over 11025
		// frames at 44100 Hz gives 440 Hz, and 15 Hz either way is accepted.
		assertEquals(440.0, crossings * (double) rate / (last - first), 15.0);
	}
}
