/*
 * Pairs a ByteBuffer with an int offset; both fields are final and set once by the constructor.
 */
package miteren;

import java.nio.ByteBuffer;

class BufferSlice {
	public final int offset;
	public final ByteBuffer buffer;

	public BufferSlice(int offset, ByteBuffer buffer) {
		this.offset = offset;
		this.buffer = buffer;
	}
}
