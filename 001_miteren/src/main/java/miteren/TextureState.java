package miteren;

import java.nio.Buffer;

/**
 * The state of one texture unit: bindings, enabled caps (texture targets, texgen and the texture
 * coordinate array), the client texture coordinate array, the current coordinates and the texture
 * matrix.
 */
public final class TextureState {
	public int boundTexture1D;
	public int boundTexture2D;
	public int boundTexture3D;
	public int boundTextureCube;
	public CapabilitySet enabledCaps;
	/**
	 * The client array; coordPosition is a byte position in it, coordType the GL type minus
	 * GL_BYTE. A nonzero coordBufferOffset marks the array as VBO-backed.
	 */
	public Buffer coordArray;
	public int coordPosition;
	public byte coordSize;
	public byte coordType;
	public int coordStride;
	public int coordBufferOffset;
	public float texCoordS;
	public float texCoordT;
	public float texCoordR;
	public float texCoordQ = 1f;
	public Matrix4dBuffer matrix;

	public TextureState() {
		this.enabledCaps = new CapabilitySet();
		this.matrix = new Matrix4dBuffer(5890, 10);
	}

	public TextureState(TextureState source) {
		this.boundTexture1D = source.boundTexture1D;
		this.boundTexture2D = source.boundTexture2D;
		this.boundTexture3D = source.boundTexture3D;
		this.boundTextureCube = source.boundTextureCube;
		this.enabledCaps = new CapabilitySet(source.enabledCaps);
		this.coordArray = source.coordArray;
		this.coordPosition = source.coordPosition;
		this.coordSize = source.coordSize;
		this.coordType = source.coordType;
		this.coordStride = source.coordStride;
		this.coordBufferOffset = source.coordBufferOffset;
		this.texCoordS = source.texCoordS;
		this.texCoordT = source.texCoordT;
		this.texCoordR = source.texCoordR;
		this.texCoordQ = source.texCoordQ;
		this.matrix = new Matrix4dBuffer(source.matrix);
	}
}
