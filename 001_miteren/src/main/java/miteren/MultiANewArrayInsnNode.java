package miteren;

import java.util.Map;

import org.objectweb.asm.Opcodes;

// Multi-dimensional array creation instruction (opcode 197).
// Extends Instruction to integrate with the IR system.
public class MultiANewArrayInsnNode extends Instruction {
    // Array type descriptor
    public String descriptor;
    // Number of dimensions
    public int dimensions;

    // Accept visitor to process this instruction and visit it on the delegate.
    @Override
    public final void accept(NodeVisitor visitor) {
        // Annotations are visited after the instruction so they attach to it.
        visitor.visitMultiANewArrayInsn(descriptor, dimensions);
        // Pass this instruction's annotations to the visitor
        AsmUtil.acceptAnnotations(this, visitor);
    }

    // Return the instruction type classification.
    @Override
    public final int getType() {
        // Type code 13 is what code switching on getType sees for this instruction kind.
        return 13;
    }

    // Clone this instruction with the given label map.
    @Override
    public final Instruction clone(Map labels) {
        // The label map is not used, since this instruction has no label operands; annotations are
        // copied from this.
        return AsmUtil.cloneAnnotations(new MultiANewArrayInsnNode(this.descriptor, this.dimensions), this);

    }

    // Constructor that initializes the instruction with the array type and dimension count.
    public MultiANewArrayInsnNode(String name, int value) {
        super(Opcodes.MULTIANEWARRAY);
        this.descriptor = name;
        this.dimensions = value;
    }
}
