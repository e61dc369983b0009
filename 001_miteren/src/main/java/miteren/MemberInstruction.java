/*
 * MemberInfo subtype that adds a stackDelta and a next link, so entries can form a chain. The
 * constructors differ in which MemberInfo fields they fill: two pass the fixed type codes 12 and
 * 129, and the others leave unused fields null or 0L.
 */
package miteren;

class MemberInstruction extends MemberInfo
{
	/**
	 * Singly linked successor; null ends the chain.
	 */
	public MemberInstruction next;
	public final int stackDelta;
	
	public MemberInstruction(final int access, final int type, final long baseAddr, final int stackDelta)
	{
		super(access, type, null, null, null, baseAddr);
		this.stackDelta = stackDelta;
	}
	
	public MemberInstruction(final int access, final int type, final String desc, final int stackDelta)
	{
		super(access, type, null, null, desc, 0L);
		this.stackDelta = stackDelta;
	}
	
	public MemberInstruction(final int access, final String name, final String desc, final int stackDelta)
	{
		super(access, 12, null, name, desc, 0L);
		this.stackDelta = stackDelta;
	}
	
	public MemberInstruction(final int access, final String desc, final long baseAddr, final int stackDelta)
	{
		super(access, 129, null, null, desc, baseAddr);
		this.stackDelta = stackDelta;
	}
	
	public MemberInstruction(final int access, final int id, final String name, final String shortName, final String fullName, final long baseAddr, final int stackDelta)
	{
		super(access, id, name, shortName, fullName, baseAddr);
		this.stackDelta = stackDelta;
	}
}
