package miteren;

import java.nio.ByteBuffer;

/**
 * How BufferBackedMap keys and values are laid out in its buffer.
 */
public interface ValueCodec {
	/**
	 * The value encoded at offset.
	 */
	Object read(ByteBuffer buffer, int offset);

	/**
	 * The number of bytes value takes when encoded.
	 */
	int length(Object value);

	/**
	 * The number of bytes of the value encoded at offset.
	 */
	int offset(ByteBuffer buffer, int offset);
}
