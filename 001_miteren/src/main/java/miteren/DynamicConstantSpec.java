/*
 * Holds a name, descriptor, bootstrap MemberRef and bootstrap arguments, with equals and hashCode
 * over all four, and the argument array compared by content through Arrays.equals and
 * Arrays.hashCode.
 */
package miteren;

import java.util.Arrays;

public final class DynamicConstantSpec
{
	public final String name;
	public final String descriptor;
	public final Object[] bootstrapArgs;
	public final MemberRef bootstrap;
	
	@Override
	public final String toString()
	{
		return this.name + " : " + this.descriptor + ' ' + this.bootstrap + ' ' + Arrays.toString(this.bootstrapArgs);
	}
	
	@Override
	public final int hashCode()
	{
		// Each part is rotated by a different amount (0, 8, 16, 24 bits) before the XOR, so two
		// parts with the same hash do not simply cancel each other out.
		return this.name.hashCode() ^ Integer.rotateLeft(this.descriptor.hashCode(), 8) ^ Integer.rotateLeft(this.bootstrap
				.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(this.bootstrapArgs), 24);
	}
	
	public DynamicConstantSpec(String name, String type, MemberRef bootstrapMethod, Object... bootstrapArguments)
	{
		this.name = name;
		this.descriptor = type;
		this.bootstrap = bootstrapMethod;
		// The varargs array is stored as passed, so later changes to it by the caller change
		// equals and hashCode results.
		this.bootstrapArgs = bootstrapArguments;
	}
	
	@Override
	public final boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof DynamicConstantSpec))
			return false;
		DynamicConstantSpec e = (DynamicConstantSpec) o;
		if (this.name.equals(e.name) && this.descriptor.equals(e.descriptor) && this.bootstrap.equals(e.bootstrap) && Arrays
				.equals(this.bootstrapArgs, e.bootstrapArgs))
			return true;
		return false;
	}
}
