/*
 * Wraps a program id. Construction registers the wrapper with AsmUtil's tracking; close
 * unregisters it and then deletes the program.
 */
package miteren;

import java.io.Closeable;

public final class ShaderProgram implements Closeable
{
	public ShaderProgram(int programId)
	{
		this.programId = programId;
		AsmUtil.trackProgram(this);
	}
	
	public final int programId;
	
	@Override
	public final void close()
	{
		AsmUtil.untrackProgram(this);
		ShaderCalls.glDeleteProgram(this.programId);
	}
}
