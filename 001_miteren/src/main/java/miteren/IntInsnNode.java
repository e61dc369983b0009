package miteren;

import java.util.Map;

/**
 * Instruction with an int operand: BIPUSH, SIPUSH (the value) or NEWARRAY (the element type code).
 */
public class IntInsnNode extends Instruction
{
	public int operand;

	public IntInsnNode(final int opcode, final int operand)
	{
		super(opcode);
		this.operand = operand;
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public void accept(final NodeVisitor visitor)
	{
		visitor.visitIntInsn(opcode, operand);
		AsmUtil.acceptAnnotations(this, visitor);
	}

	@Override
	public Instruction clone(final Map labels)
	{
		return AsmUtil.cloneAnnotations(new IntInsnNode(opcode, operand), this);
	}
}
