/*
 * A field access instruction in the tree model. It replays itself into a NodeVisitor and copies
 * itself together with its annotations.
 */
package miteren;

import java.util.Map;

/**
 * Field access instruction: GETSTATIC, PUTSTATIC, GETFIELD or PUTFIELD of owner.name with
 * descriptor desc.
 */
public class FieldInsnNode extends Instruction
{
	public String owner;
	public String name;
	public String desc;

	public FieldInsnNode(final int opcode, final String owner, final String name, final String desc)
	{
		super(opcode);
		this.owner = owner;
		this.name = name;
		this.desc = desc;
	}

	@Override
	public int getType()
	{
		// 4 is the field instruction node type.
		return 4;
	}

	@Override
	public void accept(final NodeVisitor visitor)
	{
		visitor.visitFieldInsn(opcode, owner, name, desc);
		// Annotations are sent after the instruction so that they attach to it.
		AsmUtil.acceptAnnotations(this, visitor);
	}

	@Override
	public Instruction clone(final Map labels)
	{
		// A field access holds no labels, so the map goes unused.
		return AsmUtil.cloneAnnotations(new FieldInsnNode(opcode, owner, name, desc), this);
	}
}
