package miteren;

import java.nio.ByteBuffer;

/**
 * A type of object that can transform {@code ByteBuffer} instances.
 * 
 *
 */
public interface BufferTransformer {
	/**
	 * Returns the class to which this transformer applies.
	 */
	public Class getTargetClass();

	/**
	 * Receives a buffer and returns a buffer that may be a different object.
	 */
	public ByteBuffer transform(String mapped,
			String signature,
			ByteBuffer buffer,
			miteren.launch.Tag format,

			Object[] parameters,
			int offset,
			int length);
}
