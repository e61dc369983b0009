/*
 * Removes a method from the class being transformed. apply deletes from ctx.methods the first
 * entry that AsmUtil.matchesMethod pairs with the configured name, and records that it did so.
 * isEnabled reports that record until reset clears it. apply itself always returns false.
 */
package miteren;

import java.util.Iterator;

class MethodCallRemover implements ClassTransform
{
	private String methodName;
	
	private boolean modified;
	
	public MethodCallRemover(final String name)
	{
		this.methodName = name;
	}
	
	@Override
	public final boolean apply(final TransformContext ctx, final MethodContext mtd)
	{
		for (final Iterator it = ctx.methods.iterator(); it.hasNext();)
		{
			MethodContext ourMtd = (MethodContext) it.next();
			if (AsmUtil.matchesMethod(ctx.name, ourMtd.name, ourMtd.descriptor, this.methodName))
			{
				it.remove();
				this.modified = true;
				break;
			}
		}
		
		return false;
	}

	@Override
	public final void reset()
	{
		this.modified = false;
	}

	@Override
	public String toString()
	{
		return "rm";
	}
	
	@Override
	public final boolean isEnabled()

	{
		return this.modified;
	}
}
