// Stand-in for the game's client entry (the game is a host program, not available): its main
// reports what started it, so a launch can be checked. Given --width and --height (as the game's
// launchers pass them), it plays one session of the client: opens its window, draws a frame with
// the game's GL calls and reports what the frame holds, waits for a key and a click, plays a tone.
package net.minecraft.client.main;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import unnamed.c_1589;
import unnamed.c_1774;
import unnamed.c_2392;
import unnamed.c_3035;
import unnamed.c_3275;
import unnamed.c_661;
import unnamed.c_901;
import unnamed.c_967;

public class Main {
	public static void main(String[] args) throws Exception {
		System.out.println("stand-in client main args=" + Arrays.toString(args) + " loader=" + Main.class.getClassLoader().getClass().getName() + " thread="
				+ Thread.currentThread().getName());
		// Without both --width and --height this main only prints its line and returns, with no
		// window. The game's client main instead defaults the window to 854 by 480 and goes on to
		// start the game.
		int width = Integer.parseInt(option(args, "--width", "0"));
		int height = Integer.parseInt(option(args, "--height", "0"));
		if (width > 0 && height > 0) session(width, height);
	}

	/**
	 * Only the split form "--width 854" is read, and the first match wins. The game's jopt-simple
	 * parser also takes "--width=854".
	 */
	private static String option(String[] args, String name, String otherwise) {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals(name)) return args[i + 1];
		}
		return otherwise;
	}

	private static void session(int width, int height) throws Exception {
		Display.setDisplayMode(new DisplayMode(width, height));
		Display.setTitle("stand-in client");
		Display.create();
		c_3275 textures = new c_3275();
		c_3035 client = new c_3035(textures);
		GL11.glViewport(0, 0, width, height);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, width, height, 0, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glClearColor(0.2F, 0.2F, 0.2F, 1.0F);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

		// A textured quad (a 2x2 texture of one color) through the vertex builder, at (0, 0).
		IntBuffer texels = BufferUtils.createIntBuffer(4);
		texels.put(new int[] {0xFF3060C0, 0xFF3060C0, 0xFF3060C0, 0xFF3060C0}).flip();
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 2, 2, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, texels);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		c_967 builder = new c_967(256);
		builder.m_8913(GL11.GL_QUADS, new c_901(new c_661(0, c_661.EnumType.f_10051, c_1774.f_5337, 3), new c_661(0, c_661.EnumType.f_10051, c_1774.f_10176, 2),
				new c_661(0, c_661.EnumType.f_8393, c_1774.f_10470, 4)));
		builder.m_1156(0, 0, 0).m_2163(0, 0).m_4752(255, 255, 255, 255).m_8123();
		builder.m_1156(0, 16, 0).m_2163(0, 1).m_4752(255, 255, 255, 255).m_8123();
		builder.m_1156(16, 16, 0).m_2163(1, 1).m_4752(255, 255, 255, 255).m_8123();
		builder.m_1156(16, 0, 0).m_2163(1, 0).m_4752(255, 255, 255, 255).m_8123();
		builder.m_4462();
		new c_1589().draw(builder);
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		// Half-transparent red blended over the background, at (16, 0).
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1.0F, 0.0F, 0.0F, 0.5F);
		quad(16, 0);

		// A shader whose uniform sets the green, at (32, 0).
		int program = program("void main() { gl_Position = ftransform(); }",
				"uniform float level; void main() { gl_FragColor = vec4(0.0, level, 0.0, 1.0); }");
		GL20.glUseProgram(program);
		GL20.glUniform1f(GL20.glGetUniformLocation(program, "level"), 0.75F);
		quad(32, 0);
		GL20.glUseProgram(0);

		// Vertices from a buffer object, in blue, at (48, 0).
		FloatBuffer vertices = BufferUtils.createFloatBuffer(8);
		vertices.put(new float[] {48, 0, 48, 16, 64, 16, 64, 0}).flip();
		int vbo = GL15.glGenBuffers();
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertices, GL15.GL_STATIC_DRAW);
		GL11.glVertexPointer(2, GL11.GL_FLOAT, 0, 0L);
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glColor4f(0.0F, 0.0F, 1.0F, 1.0F);
		GL11.glDrawArrays(GL11.GL_QUADS, 0, 4);
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);

		// A line of text in yellow, at (0, 24).
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		c_2392 font = client.fontRenderer;
		int end = font.m_142("AB", 0, 24, 0xFFFFFF00, false);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);

		// The frame back from the GL side: copied to a texture, read as ARGB, rows bottom up.
		int copy = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, copy);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
		GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
		IntBuffer frame = BufferUtils.createIntBuffer(width * height);
		GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, frame);
		String[] names = {"background", "texture", "blend", "shader", "buffer"};
		int[][] at = {{8, 40}, {8, 8}, {24, 8}, {40, 8}, {56, 8}};
		for (int i = 0; i < names.length; i++) {
			System.out.printf("pixel %s %06x%n", names[i], frame.get((height - 1 - at[i][1]) * width + at[i][0]) & 0xFFFFFF);
		}
		StringBuilder text = new StringBuilder();
		for (int y = 24; y < 32; y++) {
			for (int x = 0; x < end; x++) text.append((frame.get((height - 1 - y) * width + x) & 0xFFFFFF) == 0xFFFF00 ? '#' : '.');
			text.append('/');
		}
		System.out.println("text " + font.getClass().getName() + " " + end + " " + text);
		System.out.println("max texture size " + GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE) + ", renderer " + GL11.glGetString(GL11.GL_RENDERER));
		Display.update();

		// Input: reported as it arrives, until a key and a click came or 30 s passed.
		System.out.println("ready for input");
		boolean key = false;
		boolean click = false;
		for (long deadline = System.currentTimeMillis() + 30000; !(key && click) && System.currentTimeMillis() < deadline;) {
			Display.update();
			while (Keyboard.next()) {
				if (Keyboard.getEventKeyState()) {
					System.out.println("key " + Keyboard.getKeyName(Keyboard.getEventKey()));
					key = true;
				}
			}
			while (Mouse.next()) {
				if (Mouse.getEventButtonState()) {
					System.out.println("click " + Mouse.getEventButton() + " at " + Mouse.getEventX() + "," + Mouse.getEventY());
					click = true;
				}
			}
			Thread.sleep(10);
		}
		tone();
		Display.destroy();
	}

	private static void quad(float x, float y) {
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x, y + 16);
		GL11.glVertex2f(x + 16, y + 16);
		GL11.glVertex2f(x + 16, y);
		GL11.glEnd();
	}

	private static int program(String vertex, String fragment) {
		int program = GL20.glCreateProgram();
		for (int type : new int[] {GL20.GL_VERTEX_SHADER, GL20.GL_FRAGMENT_SHADER}) {
			int shader = GL20.glCreateShader(type);
			GL20.glShaderSource(shader, type == GL20.GL_VERTEX_SHADER ? vertex : fragment);
			GL20.glCompileShader(shader);
			if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) throw new IllegalStateException(GL20.glGetShaderInfoLog(shader, 1000));
			GL20.glAttachShader(program, shader);
		}
		GL20.glLinkProgram(program);
		if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) throw new IllegalStateException(GL20.glGetProgramInfoLog(program, 1000));
		return program;
	}

	/**
	 * Half a second of 440 Hz.
	 */
	private static void tone() throws LWJGLException, InterruptedException {
		AL.create();
		ByteBuffer pcm = BufferUtils.createByteBuffer(22050);
		for (int i = 0; i < 11025; i++) pcm.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 22050.0) * 16000));
		pcm.flip();
		int buffer = AL10.alGenBuffers();
		AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, pcm, 22050);
		int source = AL10.alGenSources();
		AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
		AL10.alSourcePlay(source);
		while (AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) Thread.sleep(10);
		System.out.println("tone played");
		AL.destroy();
	}
}
