/*
 * Bundles working buffers that are all allocated once in the constructor: a position object, two
 * LightQueues built with 1024 and a LongBitSet built with 215296. The byte constructor ignores its
 * argument.
 */
package miteren;

import unnamed.c_2983;

final class LightContext
{
	public final c_2983 pos;
	public final LightQueue tempBuffers;
	public final LongBitSet codeBuffer;
	public final LightQueue scratch;

	/**
	 * Allocates a new instance.
	 */
	public LightContext()
	{
		this.pos = new c_2983();
		this.scratch = new LightQueue(1024);
		this.tempBuffers = new LightQueue(1024);
		this.codeBuffer = new LongBitSet(215296);
	}

	public LightContext(byte marker)
	{
		this();
	}
}
