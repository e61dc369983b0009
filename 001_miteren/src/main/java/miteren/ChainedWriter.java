/*
 * Defines a writer base class in which every method does nothing, so a subclass overrides only the
 * calls it needs. Methods returning ChainedWriter hand back this, which lets calls such as
 * beginMap().writeRaw(c).newline() be chained, while the void writers end a chain.
 */
package miteren;

import org.objectweb.asm.Opcodes;

public abstract class ChainedWriter
{
    private int apiVersion = Opcodes.ASM7;
    
	public ChainedWriter beginMap()
	{
		return this;
	}
	
	public ChainedWriter endMap()
	{
		return this;
	}
	
	public void writeName(final String name)
	{
	}
	
	public void writeValue(final String value)
	{
	}
	
	public ChainedWriter writeRaw(final char value)
	{
		return this;
	}
	
	public ChainedWriter newline()
	{
		return this;
	}
	
	public ChainedWriter flushChars()
	{
		return this;
	}

	public void writeChar(char value)
	{
	}

	public ChainedWriter beginArray()
	{
		return this;
	}
	
	public ChainedWriter beginObject()
	{
		return this;
	}

	public void writeString(String value)
	{
	}
	
	public ChainedWriter endArray()
	{
		return this;
	}

	public ChainedWriter endObject()
	{
		return this;
	}

	public void reset()
	{
	}

	public void close()
	{
	}

	public void writeKey(String key)
	{
	}
}
