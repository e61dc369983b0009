package miteren;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

/**
 * A game thread records; this thread replays the stream as the GL thread, on a real context (needs
 * an X display, e.g. xvfb-run).
 */
class GlReplayTest {
	/**
	 * Replays every stream until the game thread is done and nothing is left.
	 */
	private static void serve(Thread game) {
		boolean worked = true;
		while (game.isAlive() || worked) {
			worked = false;
			for (CommandBuffer commands : GLCommandHandler.commands) worked |= GlHelper.runNext(commands);
		}
	}

	private static int pixel(int x, int y) {
		ByteBuffer rgba = ByteBuffer.allocateDirect(4);
		GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
		return rgba.getInt(0);
	}

	@Test
	void recordedFrameIsDrawnByTheGlThread() throws Throwable {
		assumeTrue(System.getenv("DISPLAY") != null, "no X display");
		AtomicReference<Object[]> answers = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread game = new Thread(() -> {
			try {
				DisplayBridge.setDisplayMode(new DisplayMode(64, 32));
				DisplayBridge.create(new PixelFormat());
				GLCommands.clearColor(1f, 0f, 0f, 1f);
				GLCommands.clear(GL11.GL_COLOR_BUFFER_BIT);
				GLCommands.matrixMode(GL11.GL_PROJECTION);
				GLCommands.loadIdentity();
				GLCommands.ortho(0, 64, 0, 32, -1, 1);
				GLCommands.matrixMode(GL11.GL_MODELVIEW);
				// The right half in blue: a tightly packed (stride 0) float array drawn from vertex 2.
				FloatBuffer quad = BufferUtils.createFloatBuffer(12);
				quad.put(new float[] {-5, -5, -5, -5, 32, 0, 64, 0, 64, 32, 32, 32}).flip();
				quad.position(0);
				GLCommands.enableClientState(GL11.GL_VERTEX_ARRAY);
				GLCommands.vertexPointer(2, 0, quad);
				GLCommands.color4f(0f, 0f, 1f, 1f);
				GLCommands.drawArrays(GL11.GL_QUADS, 2, 4);
				// Display list: compiled and called, drawing a green strip at the bottom left.
				int list = GLCommands.genLists(1);
				GLCommands.newList(list, GL11.GL_COMPILE);
				GLCommands.color4f(0f, 1f, 0f, 1f);
				GLCommands.begin(GL11.GL_QUADS);
				GLCommands.vertex2f(0, 0);
				GLCommands.vertex2f(8, 0);
				GLCommands.vertex2f(8, 4);
				GLCommands.vertex2f(0, 4);
				GLCommands.end();
				GLCommands.endList();
				GLCommands.callList(list);
				answers.set(new Object[] {GLCommands.getInteger(GL11.GL_MAX_TEXTURE_SIZE), GLCommands.getString(GL11.GL_RENDERER),
						GLCommands.getError()});
			} catch (Throwable t) {
				failure.set(t);
			}
		}, "game");
		game.start();
		serve(game);
		try {
			if (failure.get() != null) throw failure.get();
			assertEquals(0xff0000ff, pixel(10, 20), "clear colour");
			assertEquals(0x0000ffff, pixel(50, 20), "quad from vertex 2 of a stride-0 array");
			assertEquals(0x00ff00ff, pixel(2, 2), "called list");
			assertEquals(GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE), answers.get()[0]);
			assertEquals(GL11.glGetString(GL11.GL_RENDERER), answers.get()[1]);
			assertEquals(0, answers.get()[2]);
			assertEquals(0, GL11.glGetError());
		} finally {
			Display.destroy();
		}
	}
}
