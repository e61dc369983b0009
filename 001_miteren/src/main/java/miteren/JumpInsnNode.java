/*
 * A jump instruction that holds its target label; visiting hands the label to the visitor through
 * AsmUtil.labelOf, and cloning passes the target through the labels map.
 */
package miteren;

import java.util.Map;

public class JumpInsnNode extends Instruction
{
	public LabelNode label;
	
	public JumpInsnNode(int opcode, LabelNode label)
	{
		super(opcode);
		
		this.label = label;
	}
	
	@Override
	public final void accept(NodeVisitor methodVisitor)
	{
		methodVisitor.visitJumpInsn(this.opcode, AsmUtil.labelOf(this.label));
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
		// The target comes from cloneLabel with the same labels map as the other clones, so the
		// copy can point at the copied label.
		JumpInsnNode copy = new JumpInsnNode(this.opcode,
			AsmUtil.cloneLabel(this.label, labels));
		return AsmUtil.cloneAnnotations(copy, this);
	}
}
