/*
 * An instruction node holding one type name; accept sends it as a type instruction and then
 * replays its annotations.
 */
package miteren;

import java.util.Map;

/**
 * NEW, ANEWARRAY, CHECKCAST or INSTANCEOF of the internal name desc.
 */
public class TypeInsnNode extends Instruction
{
	public String desc;

	public TypeInsnNode(final int opcode, final String desc)
	{
		super(opcode);
		this.desc = desc;
	}

	@Override
	public int getType()
	{
		return 3;
	}

	@Override
	public void accept(final NodeVisitor visitor)
	{
		visitor.visitTypeInsn(opcode, desc);
		AsmUtil.acceptAnnotations(this, visitor);
	}

	@Override
	public Instruction clone(final Map labels)
	{
		// The node has no labels to remap, so the map is unused; annotations are copied onto the
		// new node.
		return AsmUtil.cloneAnnotations(new TypeInsnNode(opcode, desc), this);
	}
}
