package miteren;

import java.nio.ByteOrder;

/**
 * The byte order of the vertex buffers: the builders pack colors for little-endian int writes and
 * reverse them where the machine is big-endian (assertionsOff).
 */
public final class ByteOrderCheck {
	public static final boolean assertionsOff = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

	private ByteOrderCheck() {
	}
}
