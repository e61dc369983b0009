/*
 * Replays, on the thread that holds the GL context, the commands another thread wrote into a
 * CommandBuffer. runNext reads one length-prefixed record from the head buffer of the pending
 * queue, decodes its opcode and arguments, and makes the matching LWJGL, GLU, Display or Mouse
 * call through execute. Commands in the queries set end with a ticket whose future, taken from
 * CommandBuffer.sessions, receives execute's result or its exception. Drained buffers of the
 * standard size go back to the shared pool, and bytesFlushed grows as each record runs. Two static
 * fields carry state between records: the selected client texture unit and whether a sync ran
 * since the last frame-state query.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.MipMap;

import static miteren.GLCommand.*;

/**
 * The GL thread's side of the command stream: runNext replays one command of a stream with the real
 * LWJGL calls, and answers the queries through their tickets.
 */
@Internal
public final class GlHelper {
	/**
	 * Commands that end with a ticket and answer it.
	 */
	private static final EnumSet queries = EnumSet.of(GL11_GET_BOOLEAN, GL11_GET_FLOAT, GL11_GET_FLOAT_ARRAY, GL11_GET_INTEGER,
			GL11_GET_INTEGER_ARRAY, GL11_GET_STRING, GL11_GET_TEX_IMAGE, GL11_GEN_LISTS, GL11_GEN_TEXTURES_ARRAY, GL11_IS_TEXTURE,
			GL11_TEX_LEVEL_PARAMETER_I, GL15_GEN_BUFFERS, GL15_GEN_BUFFERS_ARRAY, GL15_GET_BUFFER_SUB_DATA_I, GL20_CREATE_PROGRAM,
			GL20_CREATE_SHADER, GL20_GET_ATTRIB_LOCATION, GL20_GET_PROGRAM_I, GL20_GET_PROGRAM_INFO_LOG, GL20_GET_SHADER_I,
			GL20_GET_SHADER_INFO_LOG, GL20_GET_UNIFORM_LOCATION, ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB,
			ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB, ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB,
			ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB, ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB, GLU_BUILD_2D_MIPMAPS,
			DISPLAY_CREATE, DISPLAY_SET_DISPLAY_MODE, DISPLAY_SET_ICON, DISPLAY_GET_AVAILABLE_DISPLAY_MODES, DISPLAY_UPDATE_FRAMESTATE,
			MOUSE_SET_NATIVE_CURSOR);

	/**
	 * The client texture unit the stream last selected (a client array draw switches it and back).
	 */
	private static int clientActiveTexture = 33984;
	/**
	 * Whether the game called Display.sync since the last frame.
	 */
	private static boolean synced;

	private GlHelper() {
	}

	/**
	 * Loads the identity as the first matrix of a new stack.
	 */
	public static void initialize(Matrix4dBuffer stack) {
		// Sets only the four diagonal entries of the 16, so the result is the identity only when
		// the other twelve are already zero.
		stack.data[0] = stack.data[5] = stack.data[10] = stack.data[15] = 1.0;
	}

	/**
	 * Runs the stream's next command; false when it has none.
	 */
	public static boolean runNext(CommandBuffer commands) {
		// bytesFlushed counts bytes already run and absolutePosition the bytes written, so equal
		// values mean nothing is waiting.
		if (commands.bytesFlushed == commands.absolutePosition) return false;
		// The first thread to read is recorded as the reader; later calls leave it unchanged.
		if (BufferTracker.reader == null) BufferTracker.reader = Thread.currentThread();
		ByteBuffer in = commands.readView;
		// The view is made once per buffer from the head of the queue; duplicate gives it its own
		// position and limit over the same bytes, and native order matches the order the records
		// are read in.
		if (in == null) in = commands.readView = ((ByteBuffer) commands.pending.peek()).duplicate().order(ByteOrder.nativeOrder());
		int start = commands.count;
		// Each record starts at count with an int length covering the whole record, header
		// included; the opcode follows at start + 4 and the arguments at start + 8.
		int length = in.getInt(start);
		if (length == 0) {
			// The end mark: the writer went on in the next pending buffer.
			ByteBuffer done = (ByteBuffer) commands.pending.poll();
			// Only buffers of the standard capacity are cleared and pooled; a buffer of any other
			// size is dropped once drained.
			if (done.capacity() == GLDispatch.BUFFER_SIZE) {
				done.clear();
				CommandBuffer.pool.offer(done);
			}
			commands.readView = null;
			commands.count = 0;
			// The end mark's 4 bytes count as flushed, so bytesFlushed keeps pace with
			// absolutePosition across buffer changes.
			commands.bytesFlushed += 4;
			return true;
		}
		GLCommand command = GLCommand.VALUES[in.getInt(start + 4)];
		// The limit stops reads at the record's end, so an argument read that overruns the record
		// throws instead of reading the next record.
		in.limit(start + length);
		in.position(start + 8);
		// count moves past the record before it runs, so the next call starts at the following
		// record.
		commands.count = start + length;
		if (!queries.contains(command)) {
			try {
				execute(command, in);
			} catch (LWJGLException e) {
				throw new IllegalStateException(e);
			}
		} else {
			// A query's last 4 bytes are its ticket; removing the future from sessions both finds
			// the waiter and frees the entry. Example: a record at 100 of length 20 keeps its
			// ticket at 116.
			CompletableFuture result = (CompletableFuture) CommandBuffer.sessions.remove(in.getInt(start + length - 4));
			try {
				result.complete(execute(command, in));
			} catch (Throwable t) {
				// Any failure goes to the waiting thread through the future, rather than ending
				// the GL thread as a failing non-query command does.
				result.completeExceptionally(t);
			}
		}
		// The limit goes back to capacity so the next record, which lies past this one, can be
		// read.
		in.limit(in.capacity());
		// Counted once run, so a writer waiting for its stream to drain sees it done.
		commands.bytesFlushed += length;
		return true;
	}

	/**
	 * The next n bytes of the command as a direct buffer of their own.
	 */
	private static ByteBuffer bytes(ByteBuffer in, int n) {
		// The slice starts at the current position and shares the source's bytes; limit(n) throws
		// if n exceeds what is left of the record.
		ByteBuffer result = in.slice().order(ByteOrder.nativeOrder());
		result.limit(n);
		// The source moves past the n bytes so the next argument is read after them.
		in.position(in.position() + n);
		return result;
	}

	private static FloatBuffer floats(ByteBuffer in, int n) {
		// n counts floats, 4 bytes each; 16 floats take 64 bytes.
		return bytes(in, n << 2).asFloatBuffer();
	}

	private static String chars(ByteBuffer in) {
		// A string is an int count of chars followed by that many 2-byte chars, unlike shader
		// sources, which are UTF-8 bytes.
		char[] chars = new char[in.getInt()];
		for (int i = 0; i < chars.length; i++) chars[i] = in.getChar();
		return new String(chars);
	}

	private static boolean flag(ByteBuffer in) {
		// A flag is one byte; any nonzero value is true.
		return in.get() != 0;
	}

	/**
	 * Returns the result a query sends back, or null for commands that return nothing; arguments
	 * are read in the order the writer put them, so each case must read exactly what its command
	 * wrote.
	 */
	private static Object execute(GLCommand command, ByteBuffer in) throws LWJGLException {
		switch (command) {
		case GL11_ALPHA_FUNC:
			GL11.glAlphaFunc(in.getInt(), in.getFloat());
			break;
		case GL11_BEGIN:
			GL11.glBegin(in.getInt());
			break;
		case GL11_BIND_TEXTURE:
			GL11.glBindTexture(in.getInt(), in.getInt());
			break;
		case GL11_BLEND_FUNC:
			GL11.glBlendFunc(in.getInt(), in.getInt());
			break;
		case GL11_CALL_LIST:
			GL11.glCallList(in.getInt());
			break;
		case GL11_CLEAR:
			GL11.glClear(in.getInt());
			break;
		case GL11_CLEAR_COLOR:
			GL11.glClearColor(in.getFloat(), in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_CLEAR_DEPTH:
			GL11.glClearDepth(in.getDouble());
			break;
		case GL11_COLOR_4F:
			GL11.glColor4f(in.getFloat(), in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_COLOR_MASK:
			GL11.glColorMask(flag(in), flag(in), flag(in), flag(in));
			break;
		case GL11_COLOR_MATERIAL:
			GL11.glColorMaterial(in.getInt(), in.getInt());
			break;
		case GL11_COLOR_POINTER_OFFSET:
			GL11.glColorPointer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_COPY_TEX_SUB_IMAGE_2D:
			GL11.glCopyTexSubImage2D(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_CULL_FACE:
			GL11.glCullFace(in.getInt());
			break;
		case GL11_DELETE_LISTS:
			GL11.glDeleteLists(in.getInt(), in.getInt());
			break;
		case GL11_DELETE_TEXTURES:
			GL11.glDeleteTextures(in.getInt());
			break;
		case GL11_DEPTH_FUNC:
			GL11.glDepthFunc(in.getInt());
			break;
		case GL11_DEPTH_MASK:
			GL11.glDepthMask(flag(in));
			break;
		case GL11_DISABLE:
			GL11.glDisable(in.getInt());
			break;
		case GL11_DISABLE_CLIENT_STATE:
			GL11.glDisableClientState(in.getInt());
			break;
		case GL11_DRAW_ARRAYS:
			drawArrays(in);
			break;
		case GL11_DRAW_BUFFER:
			GL11.glDrawBuffer(in.getInt());
			break;
		case GL11_DRAW_ELEMENTS:
			GL11.glDrawElements(in.getInt(), in.getInt(), in.getInt(), in.getLong());
			break;
		case GL11_ENABLE:
			GL11.glEnable(in.getInt());
			break;
		case GL11_ENABLE_CLIENT_STATE:
			GL11.glEnableClientState(in.getInt());
			break;
		case GL11_END:
			GL11.glEnd();
			break;
		case GL11_END_LIST:
			GL11.glEndList();
			break;
		case GL11_FOG:
			GL11.glFog(in.getInt(), floats(in, 4));
			break;
		case GL11_FOG_F:
			GL11.glFogf(in.getInt(), in.getFloat());
			break;
		case GL11_FOG_I:
			GL11.glFogi(in.getInt(), in.getInt());
			break;
		case GL11_GEN_LISTS:
			// Queries return straight out of the switch; every other case breaks to the null at
			// the end.
			return GL11.glGenLists(in.getInt());
		case GL11_GEN_TEXTURES_ARRAY: {
			// Names come from the same allocator as the game thread's own, so they never collide.
			IntBuffer names = BufferUtils.createIntBuffer(in.getInt());
			// Room for all the names is reserved first, then each name is drawn one by one into
			// the buffer, which flip readies for reading.
			ModelHelper.reserve(names.capacity());
			while (names.hasRemaining()) names.put(ModelHelper.next());
			names.flip();
			return names;
		}
		case GL11_GET_BOOLEAN:
			return GL11.glGetBoolean(in.getInt());
		case GL11_GET_FLOAT:
			return GL11.glGetFloat(in.getInt());
		case GL11_GET_FLOAT_ARRAY: {
			// 16 slots hold the largest value a single get returns; the limit is then cut to the
			// count the writer sent after the parameter name.
			FloatBuffer values = BufferUtils.createFloatBuffer(16);
			GL11.glGetFloat(in.getInt(), values);
			values.limit(in.getInt());
			return values;
		}
		case GL11_GET_INTEGER:
			return GL11.glGetInteger(in.getInt());
		case GL11_GET_INTEGER_ARRAY: {
			IntBuffer values = BufferUtils.createIntBuffer(16);
			GL11.glGetInteger(in.getInt(), values);
			values.limit(in.getInt());
			return values;
		}
		case GL11_GET_STRING:
			return GL11.glGetString(in.getInt());
		case GL11_GET_TEX_IMAGE: {
			int target = in.getInt();
			int level = in.getInt();
			int format = in.getInt();
			int type = in.getInt();
			// The pixel buffer is sized in ints by the writer, so for 4-byte pixels a 16 by 16
			// image needs 256.
			IntBuffer pixels = BufferUtils.createIntBuffer(in.getInt());
			GL11.glGetTexImage(target, level, format, type, pixels);
			return pixels;
		}
		case GL11_HINT:
			GL11.glHint(in.getInt(), in.getInt());
			break;
		case GL11_INTERLEAVED_ARRAYS_OFFSET:
			GL11.glInterleavedArrays(in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_IS_TEXTURE:
			return GL11.glIsTexture(in.getInt());
		case GL11_LIGHT:
			GL11.glLight(in.getInt(), in.getInt(), floats(in, 4));
			break;
		case GL11_LIGHT_MODEL:
			GL11.glLightModel(in.getInt(), floats(in, 4));
			break;
		case GL11_LINE_STIPPLE:
			GL11.glLineStipple(in.getInt(), in.getShort());
			break;
		case GL11_LINE_WIDTH:
			GL11.glLineWidth(in.getFloat());
			break;
		case GL11_LOAD_IDENTITY:
			GL11.glLoadIdentity();
			break;
		case GL11_LOGIC_OP:
			GL11.glLogicOp(in.getInt());
			break;
		case GL11_MATRIX_MODE:
			GL11.glMatrixMode(in.getInt());
			break;
		case GL11_MULT_MATRIX_D:
			// 128 bytes are 16 doubles of 8 bytes each.
			GL11.glMultMatrix(bytes(in, 128).asDoubleBuffer());
			break;
		case GL11_MULT_MATRIX_F:
			GL11.glMultMatrix(floats(in, 16));
			break;
		case GL11_NEW_LIST:
			GL11.glNewList(in.getInt(), in.getInt());
			break;
		case GL11_NORMAL_3F:
			GL11.glNormal3f(in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_ORTHO:
			GL11.glOrtho(in.getDouble(), in.getDouble(), in.getDouble(), in.getDouble(), in.getDouble(), in.getDouble());
			break;
		case GL11_PIXEL_STORE_I:
			GL11.glPixelStorei(in.getInt(), in.getInt());
			break;
		case GL11_POLYGON_MODE:
			GL11.glPolygonMode(in.getInt(), in.getInt());
			break;
		case GL11_POLYGON_OFFSET:
			GL11.glPolygonOffset(in.getFloat(), in.getFloat());
			break;
		case GL11_POP_ATTRIB:
			GL11.glPopAttrib();
			break;
		case GL11_POP_CLIENT_ATTRIB:
			GL11.glPopClientAttrib();
			break;
		case GL11_POP_MATRIX:
			GL11.glPopMatrix();
			break;
		case GL11_PUSH_ATTRIB:
			GL11.glPushAttrib(in.getInt());
			break;
		case GL11_PUSH_CLIENT_ATTRIB:
			GL11.glPushClientAttrib(in.getInt());
			break;
		case GL11_PUSH_MATRIX:
			GL11.glPushMatrix();
			break;
		case GL11_ROTATE_D:
			GL11.glRotated(in.getDouble(), in.getDouble(), in.getDouble(), in.getDouble());
			break;
		case GL11_ROTATE_F:
			GL11.glRotatef(in.getFloat(), in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_SCALE_D:
			GL11.glScaled(in.getDouble(), in.getDouble(), in.getDouble());
			break;
		case GL11_SCALE_F:
			GL11.glScalef(in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_SCISSOR:
			GL11.glScissor(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_SHADE_MODEL:
			GL11.glShadeModel(in.getInt());
			break;
		case GL11_TEX_COORD_2F:
			GL11.glTexCoord2f(in.getFloat(), in.getFloat());
			break;
		case GL11_TEX_COORD_POINTER_OFFSET:
			GL11.glTexCoordPointer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_TEX_ENV:
			GL11.glTexEnv(in.getInt(), in.getInt(), floats(in, 4));
			break;
		case GL11_TEX_ENV_F:
			GL11.glTexEnvf(in.getInt(), in.getInt(), in.getFloat());
			break;
		case GL11_TEX_ENV_I:
			GL11.glTexEnvi(in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_TEX_GEN:
			GL11.glTexGen(in.getInt(), in.getInt(), floats(in, 4));
			break;
		case GL11_TEX_GEN_I:
			GL11.glTexGeni(in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_TEX_IMAGE_2D: {
			int target = in.getInt();
			int level = in.getInt();
			int internalFormat = in.getInt();
			int width = in.getInt();
			int height = in.getInt();
			int border = in.getInt();
			int format = in.getInt();
			int type = in.getInt();
			int length = in.getInt();
			// A negative length stands for no pixel data, and null pixels are passed to GL in that
			// case.
			GL11.glTexImage2D(target, level, internalFormat, width, height, border, format, type, length < 0 ? null : bytes(in, length));
			break;
		}
		case GL11_TEX_LEVEL_PARAMETER_I:
			return GL11.glGetTexLevelParameteri(in.getInt(), in.getInt(), in.getInt());
		case GL11_TEX_PARAMETER_F:
			GL11.glTexParameterf(in.getInt(), in.getInt(), in.getFloat());
			break;
		case GL11_TEX_PARAMETER_I:
			GL11.glTexParameteri(in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_TEX_SUB_IMAGE_2D: {
			int target = in.getInt();
			int level = in.getInt();
			int x = in.getInt();
			int y = in.getInt();
			int width = in.getInt();
			int height = in.getInt();
			int format = in.getInt();
			int type = in.getInt();
			GL11.glTexSubImage2D(target, level, x, y, width, height, format, type, bytes(in, in.getInt()));
			break;
		}
		case GL11_TRANSLATE_D:
			GL11.glTranslated(in.getDouble(), in.getDouble(), in.getDouble());
			break;
		case GL11_TRANSLATE_F:
			GL11.glTranslatef(in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_VERTEX_3D:
			GL11.glVertex3d(in.getDouble(), in.getDouble(), in.getDouble());
			break;
		case GL11_VERTEX_3F:
			GL11.glVertex3f(in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL11_VERTEX_POINTER_OFFSET:
			GL11.glVertexPointer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL11_VIEWPORT:
			GL11.glViewport(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL12_DRAW_RANGE_ELEMENTS:
			GL12.glDrawRangeElements(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getLong());
			break;
		case GL13_ACTIVE_TEXTURE:
			GL13.glActiveTexture(in.getInt());
			break;
		case GL13_CLIENT_ACTIVE_TEXTURE:
			// The selected unit is remembered so drawArrays can switch to another unit for a
			// texture array and come back.
			GL13.glClientActiveTexture(clientActiveTexture = in.getInt());
			break;
		case GL13_MULTI_TEX_COORD_2F:
			GL13.glMultiTexCoord2f(in.getInt(), in.getFloat(), in.getFloat());
			break;
		case GL14_BLEND_COLOR:
			GL14.glBlendColor(in.getFloat(), in.getFloat(), in.getFloat(), in.getFloat());
			break;
		case GL14_BLEND_EQUATION:
			GL14.glBlendEquation(in.getInt());
			break;
		case GL14_BLEND_FUNC_SEPARATE:
			GL14.glBlendFuncSeparate(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			break;
		case GL14_MULTI_DRAW_ARRAYS: {
			int mode = in.getInt();
			int count = in.getInt();
			// The firsts and the counts are two runs of count ints, each count << 2 bytes long,
			// one after the other.
			IntBuffer firsts = bytes(in, count << 2).asIntBuffer();
			GL14.glMultiDrawArrays(mode, firsts, bytes(in, count << 2).asIntBuffer());
			break;
		}
		case GL15_BIND_BUFFER:
			GL15.glBindBuffer(in.getInt(), in.getInt());
			break;
		case GL15_BUFFER_DATA:
			GL15.glBufferData(in.getInt(), in.getLong(), in.getInt());
			break;
		case GL15_BUFFER_DATA_B: {
			int target = in.getInt();
			int usage = in.getInt();
			// target and usage precede the length, so they are read first, while the GL call takes
			// the data before the usage.
			GL15.glBufferData(target, bytes(in, in.getInt()), usage);
			break;
		}
		case GL15_BUFFER_SUB_DATA: {
			int target = in.getInt();
			long offset = in.getLong();
			GL15.glBufferSubData(target, offset, bytes(in, in.getInt()));
			break;
		}
		case GL15_DELETE_BUFFERS:
			GL15.glDeleteBuffers(in.getInt());
			break;
		case GL15_GEN_BUFFERS:
			return GL15.glGenBuffers();
		case GL15_GEN_BUFFERS_ARRAY: {
			IntBuffer names = BufferUtils.createIntBuffer(in.getInt());
			GL15.glGenBuffers(names);
			return names;
		}
		case GL15_GET_BUFFER_SUB_DATA_I: {
			int target = in.getInt();
			long offset = in.getLong();
			IntBuffer data = BufferUtils.createIntBuffer(in.getInt());
			GL15.glGetBufferSubData(target, offset, data);
			return data;
		}
		case GL20_ATTACH_SHADER:
			GL20.glAttachShader(in.getInt(), in.getInt());
			break;
		case GL20_COMPILE_SHADER:
			GL20.glCompileShader(in.getInt());
			break;
		case GL20_CREATE_PROGRAM:
			return GL20.glCreateProgram();
		case GL20_CREATE_SHADER:
			return GL20.glCreateShader(in.getInt());
		case GL20_DELETE_PROGRAM:
			GL20.glDeleteProgram(in.getInt());
			break;
		case GL20_DELETE_SHADER:
			GL20.glDeleteShader(in.getInt());
			break;
		case GL20_DETACH_SHADER:
			GL20.glDetachShader(in.getInt(), in.getInt());
			break;
		case GL20_GET_ATTRIB_LOCATION:
			return GL20.glGetAttribLocation(in.getInt(), chars(in));
		case GL20_GET_PROGRAM_I:
			return GL20.glGetProgrami(in.getInt(), in.getInt());
		case GL20_GET_PROGRAM_INFO_LOG:
			return GL20.glGetProgramInfoLog(in.getInt(), in.getInt());
		case GL20_GET_SHADER_I:
			return GL20.glGetShaderi(in.getInt(), in.getInt());
		case GL20_GET_SHADER_INFO_LOG:
			return GL20.glGetShaderInfoLog(in.getInt(), in.getInt());
		case GL20_GET_UNIFORM_LOCATION:
			return GL20.glGetUniformLocation(in.getInt(), chars(in));
		case GL20_LINK_PROGRAM:
			GL20.glLinkProgram(in.getInt());
			break;
		case GL20_SHADER_SOURCE: {
			int shader = in.getInt();
			byte[] source = new byte[in.getInt()];
			in.get(source);
			// Shader sources arrive as an int byte count followed by UTF-8 bytes.
			GL20.glShaderSource(shader, new String(source, StandardCharsets.UTF_8));
			break;
		}
		case GL20_UNIFORM_1_F:
			GL20.glUniform1f(in.getInt(), in.getFloat());
			break;
		case GL20_UNIFORM_1_I:
			GL20.glUniform1i(in.getInt(), in.getInt());
			break;
		case GL20_USE_PROGRAM:
			GL20.glUseProgram(in.getInt());
			break;
		case ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB:
			ARBShaderObjects.glAttachObjectARB(in.getInt(), in.getInt());
			break;
		case ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB:
			ARBShaderObjects.glCompileShaderARB(in.getInt());
			break;
		case ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB:
			return ARBShaderObjects.glCreateProgramObjectARB();
		case ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB:
			return ARBShaderObjects.glCreateShaderObjectARB(in.getInt());
		case ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB:
			ARBShaderObjects.glDeleteObjectARB(in.getInt());
			break;
		case ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB:
			ARBShaderObjects.glDetachObjectARB(in.getInt(), in.getInt());
			break;
		case ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB:
			return ARBShaderObjects.glGetInfoLogARB(in.getInt(), in.getInt());
		case ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB:
			return ARBShaderObjects.glGetObjectParameteriARB(in.getInt(), in.getInt());
		case ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB:
			return ARBShaderObjects.glGetUniformLocationARB(in.getInt(), chars(in));
		case ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB:
			ARBShaderObjects.glLinkProgramARB(in.getInt());
			break;
		case ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB: {
			int shader = in.getInt();
			byte[] source = new byte[in.getInt()];
			in.get(source);
			ARBShaderObjects.glShaderSourceARB(shader, new String(source, StandardCharsets.UTF_8));
			break;
		}
		case ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB:
			ARBShaderObjects.glUniform1fARB(in.getInt(), in.getFloat());
			break;
		case ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB:
			ARBShaderObjects.glUniform1iARB(in.getInt(), in.getInt());
			break;
		case ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB:
			ARBShaderObjects.glUseProgramObjectARB(in.getInt());
			break;
		case ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB:
			ARBShaderObjects.glValidateProgramARB(in.getInt());
			break;
		case GLU_BUILD_2D_MIPMAPS: {
			int target = in.getInt();
			int components = in.getInt();
			int width = in.getInt();
			int height = in.getInt();
			int format = in.getInt();
			int type = in.getInt();
			return MipMap.gluBuild2DMipmaps(target, components, width, height, format, type, bytes(in, in.getInt()));
		}
		case DISPLAY_CREATE: {
			// Eight ints and two flags build the PixelFormat, and a third flag sets sRGB.
			PixelFormat format = new PixelFormat(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(),
					in.getInt(), flag(in), flag(in)).withSRGB(flag(in));
			Display.create(format);
			// The sample count of the requested format is shared with the other thread.
			SharedSettings.INSTANCE.size = format.getSamples();
			// A Display context is always double-buffered.
			SharedSettings.INSTANCE.visibleFlag = true;
			return new DisplayInfo();
		}
		case DISPLAY_DESTROY:
			Display.destroy();
			break;
		case DISPLAY_GET_AVAILABLE_DISPLAY_MODES:
			return Display.getAvailableDisplayModes();
		case DISPLAY_PROCESS_MESSAGES:
			Display.processMessages();
			break;
		case DISPLAY_SET_DISPLAY_MODE: {
			int width = in.getInt();
			int height = in.getInt();
			int bitsPerPixel = in.getInt();
			// All four fields are read even when the flag is clear, so the flag byte that follows
			// is still found in place.
			int frequency = in.getInt();
			DisplayMode mode = new DisplayMode(width, height);
			if (flag(in)) {
				// With the flag set, an available mode equal in all four fields replaces the plain
				// width-by-height mode; if several match, the last one wins, and with none the
				// plain mode is kept.
				for (DisplayMode candidate : Display.getAvailableDisplayModes()) {
					if (candidate.getWidth() == width && candidate.getHeight() == height && candidate.getBitsPerPixel() == bitsPerPixel
							&& candidate.getFrequency() == frequency) mode = candidate;
				}
			}
			Display.setDisplayMode(mode);
			return null;
		}
		case DISPLAY_SET_FULLSCREEN:
			try {
				// Failure to change fullscreen is logged and the stream goes on.
				Display.setFullscreen(flag(in));
			} catch (LWJGLException e) {
				AsmUtil.logError(GLCommandHandler.LOG, "Display.setFullscreen failed.", e);
			}
			break;
		case DISPLAY_SET_ICON: {
			// An int count of icons, then for each an int length and its bytes.
			ByteBuffer[] icons = new ByteBuffer[in.getInt()];
			for (int i = 0; i < icons.length; i++) icons[i] = bytes(in, in.getInt());
			return Display.setIcon(icons);
		}
		case DISPLAY_SET_RESIZABLE:
			Display.setResizable(flag(in));
			break;
		case DISPLAY_SET_TITLE:
			Display.setTitle(chars(in));
			break;
		case DISPLAY_SET_VSYNC_ENABLED:
			Display.setVSyncEnabled(flag(in));
			break;
		case DISPLAY_SYNC:
			Display.sync(in.getInt());
			// Marks that a sync happened in this frame, for the next frame-state query.
			synced = true;
			break;
		case DISPLAY_UPDATE:
			Display.update();
			break;
		case DISPLAY_UPDATE_FRAMESTATE: {
			// The frame fence: the flags of this frame, and the GL thread's error for glGetError.
			SharedSettings settings = SharedSettings.INSTANCE;
			settings.lockedFlag = Display.isFullscreen();
			// enabledFlag reports whether a sync ran since the last query, and synced resets so
			// the next frame starts without one.
			settings.enabledFlag = synced;
			synced = false;
			int error = GL11.glGetError();
			// A zero error leaves the value from an earlier frame in place.
			if (error != 0) settings.mode = error;
			return null;
		}
		case MOUSE_SET_CURSOR_POSITION:
			Mouse.setCursorPosition(in.getInt(), in.getInt());
			break;
		case MOUSE_SET_GRABBED:
			Mouse.setGrabbed(flag(in));
			break;
		case MOUSE_SET_NATIVE_CURSOR:
			// The int is a key into GLDispatch.cursors, and the cursor found there is handed to
			// Mouse.
			return Mouse.setNativeCursor((Cursor) GLDispatch.cursors.get(in.getInt()));
		default:
			throw new IllegalStateException("unknown command " + command);
		}
		return null;
	}

	/**
	 * [int mask][int upload id][int data length][data][per array: int offset, byte size, byte type,
	 * int stride][int mode][int first][int count]. The offsets are those of element 0 in the data,
	 * which may lie before its start when first is above 0; the draw starts at first.
	 */
	private static void drawArrays(ByteBuffer in) {
		// A zero mask is a plain draw of mode, first and count; a nonzero mask carries client
		// array data for each set bit.
		int mask = in.getInt();
		if (mask != 0) {
			// The upload id is skipped; only the data and the pointer records are used here.
			in.getInt();
			int dataLength = in.getInt();
			int dataStart = in.position();
			in.position(dataStart + dataLength);
			int pointers = in.position();
			// Each pointer record takes 10 bytes (int offset, byte size, byte type, int stride),
			// so mask 0b1011 skips 30 bytes to reach mode, first and count, then returns to the
			// records.
			in.position(pointers + Integer.bitCount(mask) * 10);
			int mode = in.getInt();
			int first = in.getInt();
			int count = in.getInt();
			in.position(pointers);
			// Clearing the lowest set bit each time visits the arrays in ascending order, the
			// order of their records; mask 0b1011 gives arrays 0, 1 and 3.
			for (int bits = mask; bits != 0; bits &= bits - 1) {
				int array = Integer.numberOfTrailingZeros(bits);
				int offset = in.getInt();
				int size = in.get();
				// The type is stored as a byte offset from GL_BYTE.
				int type = in.get() + GL11.GL_BYTE;
				int stride = in.getInt();
				// A zero stride means tightly packed, so one element spans size times the
				// component size; 3 floats give a step of 12.
				int step = stride != 0 ? stride : size * elementSize(type);
				ByteBuffer data = in.duplicate().order(ByteOrder.nativeOrder());
				data.limit(dataStart + dataLength);
				// Moving first elements in lets the draw start at 0; offset -24 with first 2 and
				// step 12 lands on dataStart itself.
				data.position(dataStart + offset + first * step);
				data = data.slice().order(ByteOrder.nativeOrder());
				// Bit 0 is the vertex array, bit 1 the color array, bit 2 the normal array, and
				// each higher bit a texture coordinate array.
				if (array == 0) {
					GL11.glVertexPointer(size, type, stride, data);
				} else if (array == 1) {
					GL11.glColorPointer(size, type, stride, data);
				} else if (array == 2) {
					GL11.glNormalPointer(type, stride, data);
				} else {
					// Texture array bits count units from the same base as clientActiveTexture's
					// start value, so bit 3 is unit 0; the unit the stream selected is restored
					// right after.
					GL13.glClientActiveTexture(33984 + array - 3);
					GL11.glTexCoordPointer(size, type, stride, data);
					GL13.glClientActiveTexture(clientActiveTexture);
				}
			}
			// The pointers already start at first, so the draw runs count elements from 0.
			GL11.glDrawArrays(mode, 0, count);
		} else {
			GL11.glDrawArrays(in.getInt(), in.getInt(), in.getInt());
		}
	}

	/**
	 * Bytes per component: 1 for bytes, 2 for shorts, 8 for doubles and 4 for any other type, such
	 * as int or float.
	 */
	private static int elementSize(int type) {
		switch (type) {
		case GL11.GL_BYTE:
		case GL11.GL_UNSIGNED_BYTE:
			return 1;
		case GL11.GL_SHORT:
		case GL11.GL_UNSIGNED_SHORT:
			return 2;
		case GL11.GL_DOUBLE:
			return 8;
		default:
			return 4;
		}
	}
}
