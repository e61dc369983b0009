package miteren;

import java.util.Map;

/**
 * Jump instruction node whose operand is the target label.
 */
public class JumpInsnNode extends Instruction
{
	public LabelNode operand;
	
	public JumpInsnNode(int opcode, LabelNode label)
	{
		super(opcode);
		
		this.operand = label;
	}
	
	@Override
	public final void accept(NodeVisitor methodVisitor)
	{
		methodVisitor.visitJumpInsn(this.opcode, AsmUtil.labelOf(this.operand));
		AsmUtil.acceptAnnotations(this, methodVisitor);
	}
	
	@Override
	public final int getType()
	{
		return 7;
	}
	
	@Override
	public final Instruction clone(Map labels)
	{
		// The clone keeps the opcode, remaps the target label through labels and copies the
		// annotations.
		JumpInsnNode copy = new JumpInsnNode(this.opcode,
			AsmUtil.cloneLabel(this.operand, labels));
		return AsmUtil.cloneAnnotations(copy, this);
	}
}
