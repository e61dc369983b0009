/*
 * Value object that names a member by tag, owner, name, descriptor and interface flag. Equality
 * compares all five fields.
 */
package miteren;

public final class MemberRef
{
	public final int tag;
	
	public final String owner;

	public final String name;

	public final String descriptor;

	public final boolean isInterface;
	
	public MemberRef(final int tag, final String owner, final String name, final String descriptor, final boolean isInterface)
	{
		this.tag = tag;
		this.owner = owner;
		this.name = name;
		this.descriptor = descriptor;
		this.isInterface = isInterface;
	}

	@Override
	public int hashCode()
	{
		// Matches equals because all five inputs are compared there, and the product of the three
		// hashes may overflow and wrap. A null owner, name or descriptor throws
		// NullPointerException here and in equals.
		return tag + (isInterface?0x40:0) + owner.hashCode() * name.hashCode() * descriptor.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this)
			return true;
		
		if (!(obj instanceof MemberRef))
			return false;
		
		final MemberRef ref = (MemberRef) obj;
		
		if (tag != ref.tag || isInterface != ref.isInterface)
			return false;
		
		return owner.equals(ref.owner) && name.equals(ref.name) && descriptor.equals(ref.descriptor);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(200);
		// Gives text such as a/B.m(I)V (182 itf) when isInterface is set.
		sb.append(owner).append('.').append(name).append(descriptor).append(" (").append(tag);
		if (isInterface)
			sb.append(" itf");
		
		sb.append(')');
		
		return sb.toString();
	}
}
