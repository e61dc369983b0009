/*
 * Drives the GL recording layer on the test thread and checks three results of each call: what
 * lands in the context's command stream, what the local state answers to queries and errors, and
 * what is mirrored into the game's state. Each test installs a fresh ContextState in
 * GLDispatch.contexts and a display info built without its constructor. The teardown restores the
 * saved info and takes the context's buffer out of GLCommandHandler.commands. recorded() walks the
 * stream from the offset left by its previous call, so each call returns only the commands written
 * since then.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import unnamed.c_2729;

/**
 * Recording only (no GL thread): what the GL calls write to the stream and keep in the local and
 * the game's mirrored state.
 */
class GlStreamTest {
	private ContextState state;
	/**
	 * Byte offset in the context's buffer up to which recorded() has already returned commands; it
	 * is reset with each new context.
	 */
	private int read;

	private DisplayInfo display;

	@BeforeEach
	void freshContext() throws Exception {
		// A new context per test gives an empty stream and default local state, so the counts and
		// no-change checks below don't depend on earlier tests.
		GLDispatch.contexts.set(state = new ContextState(GLDispatch.sharedContext()));
		read = 0;
		// glGetError reads the shared error through the created display's info; no display is
		// made here, so the info is one without the GL queries of its constructor
		display = GLDispatch.driverInfo();
		DisplayInfo info = RuntimeTest.allocate(DisplayInfo.class);
		// getField finds only public fields, so contextType must be public for this lookup to
		// succeed.
		Field shared = DisplayInfo.class.getField("contextType");
		shared.setAccessible(true);
		shared.set(info, SharedSettings.INSTANCE);
		GLDispatch.setDisplayInfo(info);
	}

	/**
	 * Nothing replays what was recorded here: the stream leaves the GL thread's queues.
	 */
	@AfterEach
	void dropContext() {
		GLDispatch.setDisplayInfo(display);
		GLCommandHandler.commands = Arrays.stream(GLCommandHandler.commands).filter(c -> c != state.glContext).toArray(CommandBuffer[]::new);
	}

	/**
	 * The commands written since the last call: each as its id and payload.
	 */
	private List<Object[]> recorded() {
		// A duplicate leaves the writer's position untouched but does not carry the byte order, so
		// the order is set again, as it is for each duplicate and slice below.
		ByteBuffer in = state.glContext.buffer.duplicate().order(state.glContext.buffer.order());
		List<Object[]> result = new ArrayList<>();
		// Each record is an int total length (header included), an int index into GLCommand.VALUES
		// and the payload; blendFunc with two ints is 16 bytes, so read moves from 0 to 16.
		while (read < in.position()) {
			int length = in.getInt(read);
			// The view runs from 8 bytes past the record start to the record's end and is sliced
			// so its own positions start at 0.
			ByteBuffer payload = ((ByteBuffer) in.duplicate().order(in.order()).limit(read + length).position(read + 8)).slice().order(in.order());
			result.add(new Object[] {GLCommand.VALUES[in.getInt(read + 4)], payload});
			read += length;
		}
		return result;
	}

	private static int[] ints(Object[] command) {
		ByteBuffer payload = (ByteBuffer) command[1];
		// Four bytes per int, so an 8-byte payload gives two values; asIntBuffer takes the
		// payload's order, set in recorded().
		int[] result = new int[payload.remaining() >> 2];
		payload.asIntBuffer().get(result);
		return result;
	}

	@Test
	void callsAreValidatedMirroredAndRecordedOnChange() {
		GLCommands.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GLCommands.enable(GL11.GL_BLEND);
		GLCommands.enable(GL11.GL_BLEND);
		GLCommands.drawBuffer(GL11.GL_BACK);
		// GL_BLEND is not a face, so cullFace only sets GL_INVALID_ENUM.
		GLCommands.cullFace(GL11.GL_BLEND);
		List<Object[]> commands = recorded();
		assertEquals(3, commands.size(), "the repeated enable and the invalid cullFace record nothing");
		assertEquals(GLCommand.GL11_BLEND_FUNC, commands.get(0)[0]);
		assertArrayEquals(new int[] {770, 771}, ints(commands.get(0)));
		assertArrayEquals(new int[] {GL11.GL_BLEND}, ints(commands.get(1)));
		assertArrayEquals(new int[] {GL11.GL_BACK}, ints(commands.get(2)));
		// The game's mirrored fields on c_2729.f_11364 follow the calls: 770 is GL_SRC_ALPHA from
		// the blendFunc above.
		assertEquals(770, c_2729.f_11364.f_1869);
		assertTrue(c_2729.f_11364.f_11346.f_6573);
		assertTrue(GLCommands.isEnabled(GL11.GL_BLEND));
		// Reading the error clears it, so a second read gives 0.
		assertEquals(GL11.GL_INVALID_ENUM, GLCommands.getError());
		assertEquals(0, GLCommands.getError());
	}

	@Test
	void matricesStayLocalUntilADraw() {
		GLCommands.popMatrix();
		assertEquals(GL11.GL_STACK_UNDERFLOW, GLCommands.getError());
		GLCommands.pushMatrix();
		GLCommands.translate(1f, 2f, 3f);
		FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
		GLCommands.getFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
		// Matrices come back column-major, so the translation sits in elements 12 to 14.
		assertEquals(1f, matrix.get(12));
		assertEquals(3f, matrix.get(14));
		GLCommands.popMatrix();
		assertEquals(0, GLCommands.getError());
		assertTrue(recorded().isEmpty());
		GLCommands.translate(0f, 0f, 5f);
		// The draw flushes the local modelview into the stream; push and pop restored identity
		// earlier, so only the later z = 5 remains.
		GLCommands.drawArrays(GL11.GL_QUADS, 0, 4);
		List<Object[]> commands = recorded();
		assertEquals(GLCommand.GL11_MULT_MATRIX_D, commands.get(2)[0], "the modelview is loaded before the draw");
		// Element 14 of the doubles, at byte 14 * 8 = 112, is the z translation.
		assertEquals(5.0, ((ByteBuffer) commands.get(2)[1]).getDouble(14 * 8));
		assertEquals(GLCommand.GL11_DRAW_ARRAYS, commands.get(commands.size() - 1)[0]);
	}

	@Test
	void clientArraysGoInlineWithTheDraw() {
		// A tightly packed (stride 0) float array of 2D vertices, drawn from vertex 1.
		FloatBuffer vertices = BufferUtils.createFloatBuffer(8);
		vertices.put(new float[] {9, 9, 1, 2, 3, 4, 9, 9}).position(0);
		GLCommands.enableClientState(GL11.GL_VERTEX_ARRAY);
		GLCommands.vertexPointer(2, 0, vertices);
		GLCommands.drawArrays(GL11.GL_LINES, 1, 2);
		List<Object[]> commands = recorded();
		ByteBuffer draw = (ByteBuffer) commands.get(commands.size() - 1)[1];
		assertEquals(1, draw.getInt(0), "vertex array bit");
		// Vertices 1 and 2 are the floats 1, 2, 3, 4: 2 vertices times 2 floats times 4 bytes
		// gives 16, stored from byte 12 to 27.
		assertEquals(16, draw.getInt(8), "the two vertices drawn, 8 bytes each");
		assertEquals(1f, draw.getFloat(12));
		assertEquals(4f, draw.getFloat(24));
		assertEquals(-8, draw.getInt(28), "element 0 lies one vertex before the data");
		// The element type is stored in a single byte as its offset from GL_BYTE.
		assertEquals(GL11.GL_FLOAT - GL11.GL_BYTE, draw.get(33));
		assertEquals(1, draw.getInt(42), "first");
		// Copying the client array leaves the caller's buffer position where it was.
		assertEquals(0, vertices.position());
	}

	@Test
	void calledListsReplayTheirEffectsLocally() {
		int list = GLCommands.genLists(1);
		GLCommands.newList(list, GL11.GL_COMPILE);
		GLCommands.color4f(0f, 1f, 0f, 1f);
		GLCommands.enable(GL11.GL_TEXTURE_2D);
		GLCommands.endList();
		assertFalse(GLCommands.isEnabled(GL11.GL_TEXTURE_2D), "GL_COMPILE executes nothing");
		// callList replays the list's effects into the local state, not only into the stream.
		GLCommands.callList(list);
		assertTrue(GLCommands.isEnabled(GL11.GL_TEXTURE_2D));
		recorded();
		GLCommands.color4f(0f, 1f, 0f, 1f);
		assertTrue(recorded().isEmpty(), "the list left this colour current");
		// Only the name from genLists exists, so list + 1 is unknown.
		GLCommands.newList(list + 1, GL11.GL_COMPILE);
		assertEquals(GL11.GL_INVALID_OPERATION, GLCommands.getError(), "unknown list name");
	}
}
