package miteren;

import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.c_208;
import unnamed.c_3090;
import unnamed.c_690;

/**
 * Provides an implementation of {@link c_690} which reads from a buffer.
 */
final class CachedInputStream extends InputStream implements c_690 {
	/** The parent object we delegate to. */
	public c_690 source;

	/** The buffer object we read from. */
	public ByteBuffer buffer = ByteBuffer.allocate(262144);

	/** Returned for the "animation" key instead of asking the parent. */
	public c_208 animations;

	/**
	 * Creates a new instance of {@code CachedInputStream}.
	 */
	public CachedInputStream() {
	}

	/**
	 * Reports how many bytes remain between the buffer's position and limit, so it is exact rather
	 * than an estimate.
	 */
	@Override
	public final int available() {
		return buffer.remaining();
	}

	@Override
	public final c_3090 m_8532() {
		return source.m_8532();
	}

	/**
	 * Only the exact key "animation" is answered locally; every other id, and the parent's
	 * behaviour for it, goes to source.
	 */
	@Override
	public final c_208 m_9356(String id) {
		if (id.equals("animation"))
			return animations;
		return source.m_9356(id);
	}

	/**
	 * This object is its own stream, so reads consume the shared buffer position.
	 */
	@Override
	public final InputStream m_8431() {
		return this;
	}

	@Override
	public final String m_8690() {
		return source.m_8690();
	}

	@Override
	public final boolean m_1024() {
		return source.m_1024();
	}

	/**
	 * Masking with 0xFF maps the signed byte into 0 to 255, keeping -1 free to mean end of data.
	 */
	@Override
	public final int read() {
		if (!buffer.hasRemaining())
			return -1;
		return buffer.get() & 0xFF;
	}

	@Override
	public final int read(byte[] buf, int off, int len) {
		// The bounds check runs before the zero-length case, so bad offsets throw even when len is
		// 0.
		if (off < 0 || len < 0 || len > buf.length - off)
			throw new IndexOutOfBoundsException();
		if (len == 0) {
			return 0;
		}
		if (!buffer.hasRemaining())
			return -1;
		// A short read is allowed: asking for 100 bytes with 40 remaining copies and returns 40.
		int read = Math.min(len, buffer.remaining());
		buffer.get(buf, off, read);
		return read;
	}
}
