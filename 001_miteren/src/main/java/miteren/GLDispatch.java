package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.lwjgl.input.Cursor;

import miteren.launch.Environment;

/**
 * The recording side of the GL command stream: the calling thread's context state, the command
 * writers and queries, and the local matrix, texture unit, attribute and display list state that the
 * GL entry points (GLCommands, TextureUnitCalls, ...) keep. GlHelper.runNext replays the stream on
 * the GL thread.
 */
@Internal
public final class GLDispatch {
	/**
	 * Size of a stream buffer; a larger command gets a buffer of its own size.
	 */
	static final int BUFFER_SIZE = 1 << 18;
	static final ThreadLocal contexts = ContextStateHolder.LOCAL;
	private static ContextState shared;
	static volatile DisplayInfo displayInfo;
	static final Map cursors = new ConcurrentHashMap();
	static MethodHandle gameMain;
	private static Map enumNames;

	private GLDispatch() {
	}

	// ------------------------------------------------
	// ----     Context and errors
	// ------------------------------------------------

	public static ContextState currentState() {
		return (ContextState) contexts.get();
	}

	/**
	 * Made on first use: the launch asks this class about the command loop on the server too,
	 * where there is no LWJGL.
	 */
	public static synchronized ContextState sharedContext() {
		if (shared == null) shared = new ContextState(null);
		return shared;
	}

	/**
	 * Keeps the first error until glGetError reads it, as GL does.
	 */
	public static void setError(ContextState state, int code, String format, Object... args) {
		if (state.errorCode == 0) state.errorCode = code;
		AsmUtil.debug(GLCommandHandler.LOG, format, args);
	}

	public static DisplayInfo driverInfo() {
		return displayInfo;
	}

	public static void setDisplayInfo(DisplayInfo info) {
		displayInfo = info;
	}

	/**
	 * After the display is created: the new context's viewport covers the window.
	 */
	public static void restoreContext(ContextState state) {
		state.viewportX = 0;
		state.viewportY = 0;
		state.viewportWidth = displayInfo.viewportWidth;
		state.viewportHeight = displayInfo.viewportHeight;
	}

	/**
	 * The names of the GL constants with this value, for messages.
	 */
	public static synchronized String[] enumNames(int value) {
		if (enumNames == null) {
			enumNames = new HashMap();
			for (String owner : new String[] {"GL11", "GL12", "GL13", "GL14", "GL15", "GL20", "GL21", "GL30", "GL31", "GL32", "GL33", "GL40", "GL41", "GL42", "GL43", "GL44"}) {
				try {
					for (Field field : Class.forName("org.lwjgl.opengl." + owner).getFields()) {
						if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) continue;
						List names = (List) enumNames.computeIfAbsent(field.getInt(null), k -> new ArrayList());
						names.add(owner + "." + field.getName());
					}
				} catch (ReflectiveOperationException e) {
					AsmUtil.debug(GLCommandHandler.LOG, "no constants from %s", owner, e);
				}
			}
		}
		List names = (List) enumNames.get(value);
		return names == null ? new String[0] : (String[]) names.toArray(new String[0]);
	}

	// ------------------------------------------------
	// ----     The stream
	// ------------------------------------------------

	public static ByteBuffer allocateBuffer() {
		return ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
	}

	/**
	 * Makes room for bytes more (plus the 4 of an end mark) in the current buffer, or goes on in a
	 * new one: the old one ends with a 0 length, and the reader follows pending to the next.
	 */
	private static ByteBuffer reserve(CommandBuffer commands, int bytes) {
		ByteBuffer out = commands.buffer;
		if (out.remaining() >= bytes + 4) return out;
		ByteBuffer next = bytes + 4 <= BUFFER_SIZE ? (ByteBuffer) CommandBuffer.pool.poll() : null;
		if (next == null) {
			next = ByteBuffer.allocateDirect(Math.max(BUFFER_SIZE, bytes + 4)).order(ByteOrder.nativeOrder());
		}
		try {
			commands.pending.put(next);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
		int position = out.position();
		out.putInt(0);
		commands.baseOffset += position + 4;
		commands.buffer = next;
		commands.lastMark = 0;
		commands.absolutePosition = commands.baseOffset;
		BufferTracker.signalWrite();
		return next;
	}

	/**
	 * Opens a command of up to size payload bytes (and room for a query ticket); the caller writes
	 * the payload and closes it with CommandBuffer.commit or submitQuery.
	 */
	public static ByteBuffer beginCommand(CommandBuffer commands, GLCommand command, int size) {
		ByteBuffer out = reserve(commands, 8 + size + 4);
		out.putInt(0);
		out.putInt(command.ordinal());
		return out;
	}

	/**
	 * A command of exactly size payload bytes: the length is written first and checked on close.
	 */
	private static ByteBuffer beginFixed(CommandBuffer commands, GLCommand command, int size) {
		ByteBuffer out = reserve(commands, 8 + size);
		out.putInt(8 + size);
		out.putInt(command.ordinal());
		return out;
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command) {
		beginFixed(commands, command, 0);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, int a) {
		beginFixed(commands, command, 4).putInt(a);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, int a, int b) {
		beginFixed(commands, command, 8).putInt(a).putInt(b);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, int a, int b, int c) {
		beginFixed(commands, command, 12).putInt(a).putInt(b).putInt(c);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, int a, int b, int c, int d) {
		beginFixed(commands, command, 16).putInt(a).putInt(b).putInt(c).putInt(d);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, float a) {
		beginFixed(commands, command, 4).putFloat(a);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, float a, float b) {
		beginFixed(commands, command, 8).putFloat(a).putFloat(b);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, float a, float b, float c) {
		beginFixed(commands, command, 12).putFloat(a).putFloat(b).putFloat(c);
		CommandBuffer.checkSegment(commands);
	}

	public static void writeCommand(CommandBuffer commands, GLCommand command, float a, float b, float c, float d) {
		beginFixed(commands, command, 16).putFloat(a).putFloat(b).putFloat(c).putFloat(d);
		CommandBuffer.checkSegment(commands);
	}

	/**
	 * A flag is one byte, 1 for true.
	 */
	public static void writeCommand(CommandBuffer commands, GLCommand command, boolean flag) {
		beginFixed(commands, command, 1).put((byte) (flag ? 1 : 0));
		CommandBuffer.checkSegment(commands);
	}

	/**
	 * Closes the open command with a ticket; the GL thread completes the returned future with the
	 * command's result, or with what it threw.
	 */
	public static Future submitQuery(CommandBuffer commands) {
		CompletableFuture result = new CompletableFuture();
		int ticket = CommandBuffer.idCounter.incrementAndGet();
		CommandBuffer.sessions.put(ticket, result);
		commands.buffer.putInt(ticket);
		CommandBuffer.commit(commands);
		return result;
	}

	public static Object awaitResult(Future result) {
		try {
			return result.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new RuntimeException(cause);
		}
	}

	public static int nextClientUploadId(ContextState state) {
		return ++state.uploadCount;
	}

	/**
	 * A cursor travels to the GL thread as a handle; 0 is no cursor.
	 */
	public static synchronized int handleOf(Cursor cursor) {
		if (cursor == null) return 0;
		for (Object entry : cursors.entrySet()) {
			if (((Map.Entry) entry).getValue() == cursor) return (Integer) ((Map.Entry) entry).getKey();
		}
		int handle = cursors.size() + 1;
		cursors.put(handle, cursor);
		return handle;
	}

	/**
	 * A double as an int query result: rounded to the nearest integer.
	 */
	public static int encodeDouble(double value) {
		return (int) Math.rint(value);
	}

	// ------------------------------------------------
	// ----     Texture units
	// ------------------------------------------------

	/**
	 * The state of the zero-based unit, null when the unit was never used.
	 */
	public static TextureState textureState(ContextState state, int unit) {
		return unit < state.textureUnits.length ? state.textureUnits[unit] : null;
	}

	/**
	 * The state of the unit GL_TEXTUREn, created on first use.
	 */
	public static TextureState textureStateForUnit(ContextState state, int texture) {
		int unit = texture - 33984;
		if (unit >= state.textureUnits.length) state.textureUnits = Arrays.copyOf(state.textureUnits, unit + 1);
		TextureState result = state.textureUnits[unit];
		if (result == null) result = state.textureUnits[unit] = new TextureState();
		return result;
	}

	public static TextureState activeTextureState(ContextState state) {
		return textureStateForUnit(state, 33984 + state.activeTexture);
	}

	public static TextureState clientTextureState(ContextState state) {
		return textureStateForUnit(state, 33984 + state.clientActiveTexture);
	}

	public static int activeTextureUnit(ContextState state) {
		return state.activeTexture;
	}

	public static int maxTextureUnit(ContextState state) {
		return state.textureUnits.length - 1;
	}

	public static void setActiveTexture(ContextState state, int texture) {
		textureStateForUnit(state, texture);
		state.activeTexture = texture - 33984;
	}

	public static void setClientActiveTexture(ContextState state, int texture) {
		textureStateForUnit(state, texture);
		state.clientActiveTexture = texture - 33984;
	}

	/**
	 * The record of what a compiling list does to the zero-based unit.
	 */
	public static DisplayOptions dirtyTextureUnit(TexCoordState touched, int unit) {
		if (unit >= touched.units.length) touched.units = Arrays.copyOf(touched.units, unit + 1);
		DisplayOptions result = touched.units[unit];
		if (result == null) result = touched.units[unit] = new DisplayOptions();
		return result;
	}

	public static void markCapDirty(DisplayOptions touched, int cap) {
		if (touched.target == null) touched.target = new CapabilitySet();
		GLStateUtil.enable(touched.target, cap);
	}

	// ------------------------------------------------
	// ----     Matrices
	// ------------------------------------------------

	/**
	 * The stack of the current matrix mode.
	 */
	public static Matrix4dBuffer matrixStack(ContextState state) {
		switch (state.matrixMode) {
		case 5888:
			return state.modelview;
		case 5889:
			return state.projection;
		case 5890:
			return activeTextureState(state).matrix;
		default:
			return state.colorMatrix;
		}
	}

	public static void setMatrixMode(ContextState state, int mode) {
		state.matrixMode = mode;
	}

	/**
	 * The number of matrices pushed.
	 */
	public static int stackDepth(Matrix4dBuffer stack) {
		return stack.offset >> 4;
	}

	public static int maxStackDepth(Matrix4dBuffer stack) {
		return stack.capacity - 1;
	}

	public static void pushMatrix(Matrix4dBuffer stack) {
		if (stack.offset + 32 > stack.data.length) {
			stack.data = Arrays.copyOf(stack.data, Math.min(stack.capacity << 4, Math.max(stack.data.length << 1, stack.offset + 32)));
		}
		System.arraycopy(stack.data, stack.offset, stack.data, stack.offset + 16, 16);
		stack.offset += 16;
	}

	public static void popMatrix(Matrix4dBuffer stack) {
		stack.offset -= 16;
		stack.dirty = true;
	}

	public static void loadIdentity(Matrix4dBuffer stack) {
		Arrays.fill(stack.data, stack.offset, stack.offset + 16, 0.0);
		for (int i = 0; i < 16; i += 5) stack.data[stack.offset + i] = 1.0;
		stack.dirty = true;
	}

	/**
	 * Current = current x m, both column-major.
	 */
	public static void multMatrix(Matrix4dBuffer stack, double[] m) {
		double[] data = stack.data;
		int o = stack.offset;
		double[] result = Matrix4dBuffer.TEMP_MATRIX;
		synchronized (result) {
			for (int col = 0; col < 4; col++) {
				for (int row = 0; row < 4; row++) {
					result[(col << 2) + row] = data[o + row] * m[col << 2] + data[o + 4 + row] * m[(col << 2) + 1]
							+ data[o + 8 + row] * m[(col << 2) + 2] + data[o + 12 + row] * m[(col << 2) + 3];
				}
			}
			System.arraycopy(result, 0, data, o, 16);
		}
		stack.dirty = true;
	}

	public static void translate(Matrix4dBuffer stack, double x, double y, double z) {
		multMatrix(stack, new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1});
	}

	public static void scale(Matrix4dBuffer stack, double x, double y, double z) {
		multMatrix(stack, new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
	}

	/**
	 * As glRotate: angle in degrees about the axis (x, y, z).
	 */
	public static void rotate(Matrix4dBuffer stack, double angle, double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length == 0.0) return;
		x /= length;
		y /= length;
		z /= length;
		double c = Math.cos(Math.toRadians(angle));
		double s = Math.sin(Math.toRadians(angle));
		double t = 1.0 - c;
		multMatrix(stack, new double[] {
				x * x * t + c, y * x * t + z * s, x * z * t - y * s, 0,
				x * y * t - z * s, y * y * t + c, y * z * t + x * s, 0,
				x * z * t + y * s, y * z * t - x * s, z * z * t + c, 0,
				0, 0, 0, 1});
	}

	public static void ortho(Matrix4dBuffer stack, double left, double right, double bottom, double top, double zNear, double zFar) {
		multMatrix(stack, new double[] {
				2 / (right - left), 0, 0, 0,
				0, 2 / (top - bottom), 0, 0,
				0, 0, -2 / (zFar - zNear), 0,
				-(right + left) / (right - left), -(top + bottom) / (top - bottom), -(zFar + zNear) / (zFar - zNear), 1});
	}

	/**
	 * Matrices are kept locally; before a draw (and around lists) the changed ones are loaded on
	 * the GL side. Before a list is called or compiled, all are marked changed, so the next draw
	 * loads them again whatever the list did to them.
	 */
	public static void flushState(ContextState state, boolean aroundList) {
		boolean synced = loadMatrix(state, state.modelview) | loadMatrix(state, state.projection) | loadMatrix(state, state.colorMatrix);
		int glUnit = state.activeTexture;
		for (int unit = 0; unit < state.textureUnits.length; unit++) {
			TextureState texture = state.textureUnits[unit];
			if (texture == null || !texture.matrix.dirty) continue;
			if (unit != glUnit) writeCommand(state.glContext, GLCommand.GL13_ACTIVE_TEXTURE, 33984 + (glUnit = unit));
			synced |= loadMatrix(state, texture.matrix);
		}
		if (glUnit != state.activeTexture) writeCommand(state.glContext, GLCommand.GL13_ACTIVE_TEXTURE, 33984 + state.activeTexture);
		if (synced) writeCommand(state.glContext, GLCommand.GL11_MATRIX_MODE, state.matrixMode);
		if (aroundList) {
			state.modelview.dirty = state.projection.dirty = true;
			for (TextureState texture : state.textureUnits) {
				if (texture != null) texture.matrix.dirty = true;
			}
		}
	}

	private static boolean loadMatrix(ContextState state, Matrix4dBuffer stack) {
		if (!stack.dirty) return false;
		CommandBuffer commands = state.glContext;
		writeCommand(commands, GLCommand.GL11_MATRIX_MODE, stack.mode);
		writeCommand(commands, GLCommand.GL11_LOAD_IDENTITY);
		ByteBuffer out = beginCommand(commands, GLCommand.GL11_MULT_MATRIX_D, 128);
		for (int i = 0; i < 16; i++) out.putDouble(stack.data[stack.offset + i]);
		CommandBuffer.commit(commands);
		stack.dirty = false;
		return true;
	}

	// ------------------------------------------------
	// ----     Attribute stacks
	// ------------------------------------------------

	/**
	 * Caps restored by each server attribute bit, besides GL_ENABLE_BIT (all of them).
	 */
	private static final int[][] attribCaps = {
			{0x8, 2884, 32823}, {0x40, 2896, 2903, 16384, 16385, 16386, 16387, 16388, 16389, 16390, 16391}, {0x80, 2912},
			{0x100, 2929}, {0x1000, 2977, 32826}, {0x4000, 3008, 3042, 3058}, {0x40000, 3168, 3169, 3170, 3171}};

	/**
	 * Saves the state that popAttribState restores; the GL side keeps its own stacks (16 deep).
	 */
	public static void pushAttribState(ContextState state, int mask, boolean client) {
		ArrayDeque stack = client ? state.clientAttribStack : state.attribStack;
		if (stack.size() >= 16) {
			setError(state, 1283, "glPush%sAttrib exceeds maximum stack size", client ? "Client" : "");
			return;
		}
		stack.push(new Object[] {mask, new ContextState(state, true)});
	}

	public static void popAttribState(ContextState state, boolean client) {
		ArrayDeque stack = client ? state.clientAttribStack : state.attribStack;
		if (stack.isEmpty()) {
			setError(state, 1284, "glPop%sAttrib empties the stack", client ? "Client" : "");
			return;
		}
		Object[] entry = (Object[]) stack.pop();
		int mask = (Integer) entry[0];
		ContextState saved = (ContextState) entry[1];
		if (client) {
			if ((mask & 2) != 0) copyClientState(saved, state);
			return;
		}
		if ((mask & 0x1) != 0) {
			state.currentColorR = saved.currentColorR;
			state.currentColorG = saved.currentColorG;
			state.currentColorB = saved.currentColorB;
			state.currentColorA = saved.currentColorA;
			state.currentNormalX = saved.currentNormalX;
			state.currentNormalY = saved.currentNormalY;
			state.currentNormalZ = saved.currentNormalZ;
		}
		if ((mask & 0x40) != 0) state.shadeModel = saved.shadeModel;
		if ((mask & 0x800) != 0) {
			state.viewportX = saved.viewportX;
			state.viewportY = saved.viewportY;
			state.viewportWidth = saved.viewportWidth;
			state.viewportHeight = saved.viewportHeight;
		}
		if ((mask & 0x1000) != 0) state.matrixMode = saved.matrixMode;
		for (int[] caps : attribCaps) {
			if ((mask & caps[0]) == 0) continue;
			for (int i = 1; i < caps.length; i++) copyCap(caps[i], saved.enabledCaps, state.enabledCaps);
		}
		for (int unit = 0; unit < state.textureUnits.length; unit++) {
			TextureState to = state.textureUnits[unit];
			TextureState from = textureState(saved, unit);
			if (to == null) continue;
			if (from == null) from = new TextureState();
			if ((mask & 0x1) != 0) {
				to.texCoordS = from.texCoordS;
				to.texCoordT = from.texCoordT;
				to.texCoordR = from.texCoordR;
				to.texCoordQ = from.texCoordQ;
			}
			if ((mask & 0x40000) != 0) {
				to.boundTexture1D = from.boundTexture1D;
				to.boundTexture2D = from.boundTexture2D;
				to.boundTexture3D = from.boundTexture3D;
				to.boundTextureCube = from.boundTextureCube;
			}
			if ((mask & 0x42000) != 0) {
				boolean coordArray = GLStateUtil.isEnabled(to.enabledCaps, 32888);
				to.enabledCaps = new CapabilitySet(from.enabledCaps);
				if (coordArray) GLStateUtil.enable(to.enabledCaps, 32888);
				else GLStateUtil.disable(to.enabledCaps, 32888);
			}
		}
		if ((mask & 0x40000) != 0) state.activeTexture = saved.activeTexture;
		if ((mask & 0x2000) != 0) {
			CapabilitySet caps = new CapabilitySet(saved.enabledCaps);
			for (int cap = 32884; cap <= 32889; cap++) copyCap(cap, state.enabledCaps, caps);
			copyCap(33879, state.enabledCaps, caps);
			copyCap(33886, state.enabledCaps, caps);
			state.enabledCaps = caps;
		}
	}

	private static void copyCap(int cap, CapabilitySet from, CapabilitySet to) {
		to.bits.set(cap, from.bits.get(cap));
	}

	/**
	 * The client array state: pointers, their enables, the client unit and the array buffer.
	 */
	private static void copyClientState(ContextState from, ContextState to) {
		to.vertexBuffer = from.vertexBuffer;
		to.vertexPosition = from.vertexPosition;
		to.vertexSize = from.vertexSize;
		to.vertexType = from.vertexType;
		to.vertexStride = from.vertexStride;
		to.vertexBufferOffset = from.vertexBufferOffset;
		to.colorBuffer = from.colorBuffer;
		to.colorPosition = from.colorPosition;
		to.colorSize = from.colorSize;
		to.colorType = from.colorType;
		to.colorStride = from.colorStride;
		to.colorBufferOffset = from.colorBufferOffset;
		to.normalBuffer = from.normalBuffer;
		to.normalPosition = from.normalPosition;
		to.normalType = from.normalType;
		to.normalStride = from.normalStride;
		to.normalOffset = from.normalOffset;
		to.vboId = from.vboId;
		to.clientActiveTexture = from.clientActiveTexture;
		for (int cap = 32884; cap <= 32889; cap++) copyCap(cap, from.enabledCaps, to.enabledCaps);
		copyCap(33879, from.enabledCaps, to.enabledCaps);
		copyCap(33886, from.enabledCaps, to.enabledCaps);
		for (int unit = 0; unit < from.textureUnits.length; unit++) {
			TextureState source = from.textureUnits[unit];
			if (source == null) continue;
			TextureState target = textureStateForUnit(to, 33984 + unit);
			target.coordArray = source.coordArray;
			target.coordPosition = source.coordPosition;
			target.coordSize = source.coordSize;
			target.coordType = source.coordType;
			target.coordStride = source.coordStride;
			target.coordBufferOffset = source.coordBufferOffset;
			copyCap(32888, source.enabledCaps, target.enabledCaps);
		}
	}

	// ------------------------------------------------
	// ----     Display lists
	// ------------------------------------------------

	/**
	 * Starts recording what the list touches; a GL_COMPILE list keeps the state to go back to.
	 */
	public static void beginListState(ContextState state) {
		if (state.compileOnly) state.savedState = new ContextState(state, true);
		state.dirtyState = new TexCoordState();
	}

	public static void finishList(DisplayList list, ContextState state) {
		list.touched = state.dirtyState;
		list.values = new ContextState(state, true);
	}

	/**
	 * The state after glEndList: a GL_COMPILE list changed nothing but the client arrays, which GL
	 * does not compile.
	 */
	public static ContextState restoreAfterList(ContextState state) {
		ContextState outer = state;
		if (state.compileOnly && state.savedState != null) {
			outer = state.savedState;
			copyClientState(state, outer);
			outer.errorCode = state.errorCode;
			contexts.set(outer);
		}
		state.savedState = null;
		state.dirtyState = null;
		return outer;
	}

	/**
	 * Applies what a called list does to the local state.
	 */
	public static void executeList(DisplayList list, ContextState state) {
		TexCoordState touched = list.touched;
		ContextState values = list.values;
		if (touched == null) return;
		if (touched.colorDirty) {
			state.currentColorR = values.currentColorR;
			state.currentColorG = values.currentColorG;
			state.currentColorB = values.currentColorB;
			state.currentColorA = values.currentColorA;
		}
		if (touched.normalDirty) {
			state.currentNormalX = values.currentNormalX;
			state.currentNormalY = values.currentNormalY;
			state.currentNormalZ = values.currentNormalZ;
		}
		if (touched.shadeModelDirty) state.shadeModel = values.shadeModel;
		if (touched.viewportDirty) {
			state.viewportX = values.viewportX;
			state.viewportY = values.viewportY;
			state.viewportWidth = values.viewportWidth;
			state.viewportHeight = values.viewportHeight;
		}
		if (touched.dirty) state.activeTexture = values.activeTexture;
		copyCaps(touched.target, values.enabledCaps, state.enabledCaps);
		for (int unit = 0; unit < touched.units.length; unit++) {
			DisplayOptions unitTouched = touched.units[unit];
			TextureState from = textureState(values, unit);
			if (unitTouched == null || from == null) continue;
			TextureState to = textureStateForUnit(state, 33984 + unit);
			if (unitTouched.cached) to.boundTexture1D = from.boundTexture1D;
			if (unitTouched.dirty) to.boundTexture2D = from.boundTexture2D;
			if (unitTouched.locked) to.boundTexture3D = from.boundTexture3D;
			if (unitTouched.visible) to.boundTextureCube = from.boundTextureCube;
			if (unitTouched.enabled) {
				to.texCoordS = from.texCoordS;
				to.texCoordT = from.texCoordT;
				to.texCoordR = from.texCoordR;
				to.texCoordQ = from.texCoordQ;
			}
			copyCaps(unitTouched.target, from.enabledCaps, to.enabledCaps);
		}
	}

	private static void copyCaps(CapabilitySet which, CapabilitySet from, CapabilitySet to) {
		if (which == null) return;
		BitSet bits = which.bits;
		for (int cap = bits.nextSetBit(0); cap >= 0; cap = bits.nextSetBit(cap + 1)) copyCap(cap, from, to);
	}

	// ------------------------------------------------
	// ----     Queries
	// ------------------------------------------------

	private static final Coercion integerBuffers = new GlBufferVisitor();
	private static final Coercion floats = new FloatValueConverter();

	public static Coercion integerQuery() {
		return Coercion.WIDE;
	}

	public static Coercion floatQuery() {
		return floats;
	}

	public static Coercion booleanQuery() {
		return Coercion.PLAIN;
	}

	public static Coercion integerBufferQuery() {
		return integerBuffers;
	}

	public static Coercion floatBufferQuery() {
		return Coercion.OBJECT;
	}

	/**
	 * glGet*: what the local state holds (matrices, matrix mode, viewport, texture units) is answered
	 * here, the rest by the GL thread.
	 */
	public static Object runQuery(Coercion coercion, int pname, Object params) {
		ContextState state = currentState();
		if (state.beginMode != -1) {
			setError(state, 1282, "glGet within glBegin..glEnd");
			return coercion.defaultValue();
		}
		switch (pname) {
		case 2976:
			return coercion.fromInt(state.matrixMode, params);
		case 2978:
			return coercion.fromInt4Array(state.viewportX, state.viewportY, state.viewportWidth, state.viewportHeight, params);
		case 2982:
			return coercion.fromDoubleArray(state.modelview.data, state.modelview.offset, params);
		case 2983:
			return coercion.fromDoubleArray(state.projection.data, state.projection.offset, params);
		case 2984: {
			Matrix4dBuffer matrix = activeTextureState(state).matrix;
			return coercion.fromDoubleArray(matrix.data, matrix.offset, params);
		}
		case 32873:
			return coercion.fromInt(activeTextureState(state).boundTexture2D, params);
		case 34016:
			return coercion.fromInt(33984 + state.activeTexture, params);
		case 34017:
			return coercion.fromInt(33984 + state.clientActiveTexture, params);
		case 34964:
			return coercion.fromInt(state.vboId, params);
		default:
			return coercion.readFromBuffer(state, pname, params);
		}
	}

	// ------------------------------------------------
	// ----     The GL thread
	// ------------------------------------------------

	/**
	 * On the client the game runs on its own thread and the starting thread becomes the GL thread.
	 */
	public static boolean usesCommandLoop() {
		return Environment.isClient();
	}

	/**
	 * Binds a copy of the arguments to the game's main for runClient.
	 */
	public static void bindArguments(MethodHandle main, String[] args) {
		gameMain = MethodHandles.insertArguments(main, 0, (Object) args.clone());
	}

	/**
	 * The launch entry in command loop mode: starts the game's main on the client thread, then runs
	 * the command loop on this one. The process ends with the game's main.
	 */
	public static void runClient() {
		// The core starts as on a launch without the command loop.
		if (!AssertionSettings.assertionsOff) {
			CoreBootstrap.initCore();
		}
		Thread glThread = Thread.currentThread();
		Thread game = new Thread(() -> {
			int status = 0;
			try {
				gameMain.invoke();
				// What the game sent last (a Display.destroy) runs before the process ends.
				CommandBuffer commands = currentState().glContext;
				while (commands.bytesFlushed != commands.absolutePosition && glThread.isAlive()) Thread.sleep(1);
			} catch (Throwable t) {
				AsmUtil.logError(GLCommandHandler.LOG, "Game thread failed.", t);
				status = 1;
			}
			System.exit(status);
		}, "Client thread");
		game.setContextClassLoader(Thread.currentThread().getContextClassLoader());
		game.start();
		GLCommandHandler.runCommandLoop();
	}
}
