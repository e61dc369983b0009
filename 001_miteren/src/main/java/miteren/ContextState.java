package miteren;

import java.nio.Buffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One thread's view of the GL context: the local mirror of the GL state that the recording calls
 * validate against, and the command stream they write to. Display lists and buffer names are
 * shared by all threads' states.
 */
public final class ContextState {
	public CommandBuffer glContext;
	/**
	 * The glBegin mode, -1 outside glBegin..glEnd.
	 */
	public byte beginMode = -1;
	public int errorCode;
	/**
	 * The list being compiled, 0 when none.
	 */
	public int currentList;
	public boolean compileOnly;
	/**
	 * While a list compiles: what it touches; otherwise null.
	 */
	public TexCoordState dirtyState;
	/**
	 * The state to go back to after a GL_COMPILE list.
	 */
	ContextState savedState;
	public final Map displayLists;
	public final Set bufferIds;

	public int vaoId;
	public int vboId;
	public int elementArrayBuffer;
	public int pixelPackBuffer;
	public int pixelUnpackBuffer;
	public int savedArrayBuffer;

	public CapabilitySet enabledCaps;
	public final double[] matrixValues = new double[16];

	/**
	 * Client arrays: positions are byte positions in the buffer, types the GL type minus GL_BYTE.
	 * A nonzero *Offset field (the bound VBO) marks the array as VBO-backed.
	 */
	public Buffer vertexBuffer;
	public int vertexPosition;
	public byte vertexSize;
	public byte vertexType;
	public int vertexStride;
	public int vertexBufferOffset;
	public Buffer colorBuffer;
	public int colorPosition;
	public byte colorSize;
	public byte colorType;
	public int colorStride;
	public int colorBufferOffset;
	public Buffer normalBuffer;
	public int normalPosition;
	public byte normalType;
	public int normalStride;
	public int normalOffset;

	/**
	 * 0 for GL_FLAT, 1 for GL_SMOOTH.
	 */
	public byte shadeModel = 1;
	public float currentNormalX;
	public float currentNormalY;
	public float currentNormalZ = 1f;
	public float currentColorR = 1f;
	public float currentColorG = 1f;
	public float currentColorB = 1f;
	public float currentColorA = 1f;
	public int viewportX;
	public int viewportY;
	public int viewportWidth;
	public int viewportHeight;

	public int matrixMode = 5888;
	public Matrix4dBuffer modelview;
	public Matrix4dBuffer projection;
	public Matrix4dBuffer colorMatrix;
	public TextureState[] textureUnits;
	/**
	 * Zero-based unit indices.
	 */
	public int activeTexture;
	public int clientActiveTexture;
	public int uploadCount;
	public ArrayDeque attribStack = new ArrayDeque();
	public ArrayDeque clientAttribStack = new ArrayDeque();

	/**
	 * A new state on the given shared one (null for the shared state itself, which has no stream).
	 */
	public ContextState(ContextState shared) {
		this.displayLists = shared == null ? new ConcurrentHashMap() : shared.displayLists;
		this.bufferIds = shared == null ? Collections.synchronizedSet(new HashSet()) : shared.bufferIds;
		this.glContext = shared == null ? null : new CommandBuffer();
		this.enabledCaps = new CapabilitySet();
		this.modelview = new Matrix4dBuffer(5888, 32);
		this.projection = new Matrix4dBuffer(5889, 32);
		this.colorMatrix = new Matrix4dBuffer(6144, 10);
		this.textureUnits = new TextureState[] {new TextureState()};
	}

	/**
	 * A copy of the source's per-thread state, sharing its stream, lists and buffer names.
	 */
	ContextState(ContextState source, boolean copy) {
		this.glContext = source.glContext;
		this.displayLists = source.displayLists;
		this.bufferIds = source.bufferIds;
		this.beginMode = source.beginMode;
		this.errorCode = source.errorCode;
		this.vaoId = source.vaoId;
		this.vboId = source.vboId;
		this.elementArrayBuffer = source.elementArrayBuffer;
		this.pixelPackBuffer = source.pixelPackBuffer;
		this.pixelUnpackBuffer = source.pixelUnpackBuffer;
		this.enabledCaps = new CapabilitySet(source.enabledCaps);
		this.vertexBuffer = source.vertexBuffer;
		this.vertexPosition = source.vertexPosition;
		this.vertexSize = source.vertexSize;
		this.vertexType = source.vertexType;
		this.vertexStride = source.vertexStride;
		this.vertexBufferOffset = source.vertexBufferOffset;
		this.colorBuffer = source.colorBuffer;
		this.colorPosition = source.colorPosition;
		this.colorSize = source.colorSize;
		this.colorType = source.colorType;
		this.colorStride = source.colorStride;
		this.colorBufferOffset = source.colorBufferOffset;
		this.normalBuffer = source.normalBuffer;
		this.normalPosition = source.normalPosition;
		this.normalType = source.normalType;
		this.normalStride = source.normalStride;
		this.normalOffset = source.normalOffset;
		this.shadeModel = source.shadeModel;
		this.currentNormalX = source.currentNormalX;
		this.currentNormalY = source.currentNormalY;
		this.currentNormalZ = source.currentNormalZ;
		this.currentColorR = source.currentColorR;
		this.currentColorG = source.currentColorG;
		this.currentColorB = source.currentColorB;
		this.currentColorA = source.currentColorA;
		this.viewportX = source.viewportX;
		this.viewportY = source.viewportY;
		this.viewportWidth = source.viewportWidth;
		this.viewportHeight = source.viewportHeight;
		this.matrixMode = source.matrixMode;
		this.modelview = new Matrix4dBuffer(source.modelview);
		this.projection = new Matrix4dBuffer(source.projection);
		this.colorMatrix = new Matrix4dBuffer(source.colorMatrix);
		this.textureUnits = new TextureState[source.textureUnits.length];
		for (int i = 0; i < this.textureUnits.length; i++) {
			if (source.textureUnits[i] != null) this.textureUnits[i] = new TextureState(source.textureUnits[i]);
		}
		this.activeTexture = source.activeTexture;
		this.clientActiveTexture = source.clientActiveTexture;
		this.uploadCount = source.uploadCount;
		this.attribStack = source.attribStack.clone();
		this.clientAttribStack = source.clientAttribStack.clone();
	}
}
