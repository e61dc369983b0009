/*
 * Holds an IINC instruction's local-variable index and increment; accept replays both to the
 * visitor, then its annotations, and clone copies the operands and annotations.
 */
package miteren;

import java.util.Map;

/**
 * IINC: adds incr to the int local var.
 */
public class IincInsnNode extends Instruction
{
	public int var;
	public int incr;

	public IincInsnNode(final int var, final int incr)
	{
		// 132 is the JVM opcode for IINC.
		super(132);
		this.var = var;
		this.incr = incr;
	}

	@Override
	public int getType()
	{
		return 10;
	}

	@Override
	public void accept(final NodeVisitor visitor)
	{
		visitor.visitIincInsn(var, incr);
		AsmUtil.acceptAnnotations(this, visitor);
	}

	@Override
	public Instruction clone(final Map labels)
	{
		return AsmUtil.cloneAnnotations(new IincInsnNode(var, incr), this);
	}
}
