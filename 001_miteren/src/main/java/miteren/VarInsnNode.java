/*
 * Holds an instruction's opcode and its var operand, replays both to a visitor followed by its
 * annotations, and clones them with the annotations copied.
 */
package miteren;

import java.util.Map;

public class VarInsnNode extends Instruction {
    public int var;

    public VarInsnNode(int opcode, int value) {
        super(opcode);
        this.var = value;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visitVarInsn(this.opcode, this.var);
        // Annotations are visited after the instruction itself.
        AsmUtil.acceptAnnotations(this, visitor);
    }

    @Override
    public final Instruction clone(Map labels) {
        return AsmUtil.cloneAnnotations(new VarInsnNode

          (this.opcode, this.var), this);
    }
}
