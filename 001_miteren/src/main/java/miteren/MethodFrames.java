/*
 * Computes a method's frames, then takes maxLocals and maxStack as the largest local and stack
 * sizes found among those frames.
 */
package miteren;

public class MethodFrames
{
	public static final Object[] EMPTY_OBJECTS;
	public int maxLocals;
	private int maxStack;
	public ObjectPair[] frames;
	public int[] localIndices;

	static
	{
		EMPTY_OBJECTS = new Object[0];
	}

	public MethodFrames(MethodContext method, String owner)
	{
		this.frames = new ObjectPair[GLStateUtil.frameCount(method.instructions)];
		// Slot 0 is built from the method's access, owner, name and descriptor before the other
		// frames are computed.
		this.frames[0] = GLStateUtil.initialFrame(method.access, owner, method.name, method.descriptor);
		try
		{
			GLStateUtil.computeFrames(this, method);
		}
		catch(Throwable t)
		{
			throw t;
		}
		int locals = 0;
		int stack = 0;
		// Null frames are skipped; e.g. frames with key lengths 2 and 5 give maxLocals 5.
		for(ObjectPair frame : this.frames)
		{
			if(frame != null)
			{
				if(frame.keys.length > locals)
				{
					locals = frame.keys.length;
				}
				if(frame.values.length > stack)
				{
					stack = frame.values.length;
				}
			}
		}
		this.maxLocals = locals;
		this.maxStack = stack;
	}
}
