/*
 * Represents an instruction made of an opcode alone. accept passes the opcode to visitInsn and
 * then forwards annotations, and clone copies the opcode and annotations, ignoring the map.
 */
package miteren;

import java.util.Map;

public class InsnNode extends Instruction
{
	public InsnNode(final int opcode)
	{
		super(opcode);
	}
	
	@Override
	public final void accept(NodeVisitor cv)
	{
		cv.visitInsn(opcode);
		AsmUtil.acceptAnnotations(this, cv);
	}

	@Override
	public final int getType()
	{
		return 0;
	}

	@Override
	public final Instruction clone(Map ctx)
	{
		return AsmUtil.cloneAnnotations(new InsnNode(this.opcode), this);

	}
}
