/*
 * Static buffer settings fixed at class load: usage and bufferFormat are ordinals of two c_1429
 * constants, and bufferAlignment is 8 times StateUtil.getZero().
 */
package miteren;

import java.nio.ByteBuffer;

import unnamed.c_1429;

public class BufferConfig
{
	public static ByteBuffer scratchBuffer;
	public static final int bufferAlignment;
	public static final int usage;
	public static final int bufferFormat;
	static final boolean assertionsOff = !BufferConfig.class.desiredAssertionStatus();

	static
	{
		usage = c_1429.f_3734.ordinal();
		bufferFormat = c_1429.f_11711.ordinal();
		bufferAlignment = 8 * StateUtil.getZero();
	}
}
