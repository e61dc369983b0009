/*
 * Builds an in-memory model of one method from visitor calls and replays it to another visitor.
 * Header data, annotations, attributes and maxima go into public fields. Each instruction call
 * wraps its arguments in a node that GLStateUtil.appendInsn adds to instructions, with label
 * arguments converted by GLStateUtil.labelOf or labelsOf. Lists for optional data are created on
 * first use, so null means nothing was recorded. The accept methods emit everything in a fixed
 * order and end with visitEnd. Try-catch blocks are addressed by their position in tryCatchBlocks,
 * and both visitTryCatchAnnotation and accept rely on that position.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;

/**
 * Most visit methods are final. visitCode stays overridable, and the public convenience
 * constructor refuses subclasses, so a subclass must pass an api level to the other constructor.
 */
public class MethodContext extends NodeVisitor
{
    public int access;
    public String name;
    public String descriptor;
    public String signature;
    /**
     * Built from the constructor's exception array by AsmUtil.toList; accept turns it back into a
     * String array, or passes null when it is absent.
     */
    public List exceptions;
    /**
     * One slot per descriptor argument, each holding a list made on demand; the array itself stays
     * null until the first annotation of that visibility arrives.
     */
    public List[] visibleParameterAnnotations;
    public List[] invisibleParameterAnnotations;
    public boolean deprecated;
    public List visibleAnnotations;
    public List invisibleAnnotations;
    public List visibleTypeAnnotations;
    public List invisibleTypeAnnotations;
    public List attrs;
    public Object annotationDefault;
    public List parameters;
    /**
     * Zero means no count was visited, and accept forwards only counts above zero.
     */
    public int visibleAnnotableParameterCount;
    public int invisibleAnnotableParameterCount;
    public int maxStack;
    public int maxLocals;
    /**
     * Stays null when access bit 0x400 is set, and in that case accept skips local variables.
     */
    public List localVariables;
    public List visibleLocalVariableAnnotations;
    public List invisibleLocalVariableAnnotations;
    /**
     * Position in this list is the block index that try-catch type annotations refer to.
     */
    public List tryCatchBlocks;
    /**
     * Holds labels, line numbers, frames and instructions in visit order; accept walks it from
     * first through the next links.
     */
    public InsnListState instructions;
    
    public MethodContext(final int access, final String name, final String descriptor, final String signature, final String[] exceptions) {
        this(Opcodes.ASM7, access, name, descriptor, signature, exceptions);
        // The api-free constructor fixes ASM7. A subclass calling it gets IllegalStateException,
        // which forces subclasses to state their api level through the six-argument constructor.
        if (this.getClass() != MethodContext.class) {
            throw new IllegalStateException();
        }
    }
    
    @Override
    public final void visitAttribute(final NamedNode attr) {
        // Attributes keep visit order and duplicates, and accept replays them after all
        // annotations.
        if (this.attrs == null) {
            this.attrs = new ArrayList(1);
        }
        this.attrs.add(attr);
    }
    
    @Override
    public final void visitParameter(final String name, final int access) {
        // accept replays parameters in this order, before anything else.
        if (this.parameters == null) {
            this.parameters = new ArrayList(5);
        }
        this.parameters.add(new ParameterNode(name, access));
    }
    
    @Override
    public final void visitLabel(final GraphNode label) {
        // Labels become entries in the same list as instructions, so their position marks where
        // jumps, switches, try-catch ranges and line numbers point.
        GLStateUtil.appendInsn(this.instructions, GLStateUtil.labelOf(label));
    }
    
    @Override
    public final void visitInvokeDynamicInsn(final String name, final String desc, final MemberRef bootstrapMethodHandle, final Object... args) {
        GLStateUtil.appendInsn(this.instructions, new InvokeDynamicInsn(name, desc, bootstrapMethodHandle, args));
    }
    
    @Override
    public final AnnotationHandler visitInsnAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible) {
        // walk back to the last real instruction, skipping entries without an index
        Instruction instruction = AsmUtil.lastInsn(this.instructions);
        // Type annotations on code attach to the last entry whose opcode is not -1. The loop has
        // no end check, so such an entry must already be in the list when this is called.
        while (AsmUtil.getOpcode(instruction) == -1) {
            instruction = GLStateUtil.previousOf(instruction);
        }
        final TypeAnnotationInfo annotation = new TypeAnnotationInfo(typeRef, typePath, descriptor, (byte)0);
        // A visible one goes on the instruction's visible type annotations, an invisible one
        // on its invisible ones.
        if (visible) {
            if (instruction.visibleTypeAnnotations == null) {
                instruction.visibleTypeAnnotations = new ArrayList(1);
            }
            instruction.visibleTypeAnnotations.add(annotation);
        }
        else {
            if (instruction.invisibleTypeAnnotations == null) {
                instruction.invisibleTypeAnnotations = new ArrayList(1);
            }
            instruction.invisibleTypeAnnotations.add(annotation);
        }
        return annotation;
    }
    
    @Override
    public final void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean itf) {
        // At ASM5 or above the five-argument form records the call itself. Below it the
        // superclass handles the call. visitLegacyMethodInsn mirrors this so that each call is
        // recorded once.
        if (this.api >= Opcodes.ASM5) {
            GLStateUtil.appendInsn(this.instructions, new MethodInstruction(opcode, owner, name, descriptor, itf));
            return;
        }
        super.visitMethodInsn(opcode, owner, name, descriptor, itf);
    }
    
    /**
     * Nothing to finish here; accept emits visitEnd on its target itself.
     */
    @Override
    public final void visitEnd() {
    }
    
    @Override
    public final void visitTypeInsn(final int opcode, final String type) {
        GLStateUtil.appendInsn(this.instructions, new TypeInsnNode(opcode, type));
    }
    
    @Override
    public final void visitTryCatchBlock(final GraphNode start, final GraphNode end, final GraphNode handler, final String type) {
        // Blocks are appended in call order, and that order becomes the index passed to
        // TryCatchBlock.accept and the index that visitTryCatchAnnotation decodes, so a block must
        // be visited before its annotations.
        this.tryCatchBlocks.add(new TryCatchBlock(GLStateUtil.labelOf(start), GLStateUtil.labelOf(end), GLStateUtil.labelOf(handler), type));
    }
    
    @Override
    public final void visitInsn(final int opcode) {
        GLStateUtil.appendInsn(this.instructions, new InsnNode(opcode));
    }
    
    @Override
    public final void visitLocalVariable(final String name, final String descriptor, final String signature, final GraphNode start, final GraphNode end, final int index) {
        // Relies on the constructor having created localVariables, which happens only when access
        // bit 0x400 is clear.
        this.localVariables.add(new LocalVariableNode(name, descriptor, signature, GLStateUtil.labelOf(start), GLStateUtil.labelOf(end), index));
    }
    
    @Override
    public final void visitTableSwitchInsn(final int min, final int max, final GraphNode dflt, final GraphNode... labels) {
        // dflt and the case labels are converted separately; labels keep their order, matching
        // case values min through max.
        GLStateUtil.appendInsn(this.instructions, new TableSwitchNode(min, max, GLStateUtil.labelOf(dflt), GLStateUtil.labelsOf(labels)));
    }
    
    @Override
    public final AnnotationHandler visitLocalVariableAnnotation(final int typeRef, final MaskedBytes tp, final GraphNode[] start, final GraphNode[] end, final int[] index, final String descriptor, final boolean visible) {
        // start, end and index are parallel arrays with one element per range of the variable, and
        // start and end are converted element by element.
        final LocalVariableAnnotationNode annotation = new LocalVariableAnnotationNode(typeRef, tp, GLStateUtil.labelsOf(start), GLStateUtil.labelsOf(end), index, descriptor);
        if (visible) {
            if (this.visibleLocalVariableAnnotations == null) {
                this.visibleLocalVariableAnnotations = new ArrayList(1);
            }
            this.visibleLocalVariableAnnotations.add(annotation);
        }
        else {
            if (this.invisibleLocalVariableAnnotations == null) {
                this.invisibleLocalVariableAnnotations = new ArrayList(1);
            }
            this.invisibleLocalVariableAnnotations.add(annotation);
        }
        return annotation;
    }
    
    @Override
    public final void visitJumpInsn(final int opcode, final GraphNode label) {
        GLStateUtil.appendInsn(this.instructions, new JumpInsnNode(opcode, GLStateUtil.labelOf(label)));
    }
    
    @Override
    public final void visitLdcInsn(final Object cst) {
        GLStateUtil.appendInsn(this.instructions, new LdcInsnNode(cst));
    }
    
    @Override
    public final void visitIincInsn(final int var, final int increment) {
        GLStateUtil.appendInsn(this.instructions, new IincInsnNode(var, increment));
    }
    
    @Override
    public final AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible) {
        // Method-level type annotations are kept apart from instruction and try-catch ones, which
        // other visit methods attach to their own targets.
        final TypeAnnotationInfo annotation = new TypeAnnotationInfo(typeRef, typePath, descriptor, (byte)0);
        if (visible) {
            if (this.visibleTypeAnnotations == null) {
                this.visibleTypeAnnotations = new ArrayList(1);
            }
            this.visibleTypeAnnotations.add(annotation);
        }
        else {
            if (this.invisibleTypeAnnotations == null) {
                this.invisibleTypeAnnotations = new ArrayList(1);
            }
            this.invisibleTypeAnnotations.add(annotation);
        }
        return annotation;
    }
    
    public MethodContext(final int api, final int access, final String name, final String descriptor, final String signature, final String[] exceptions) {
        // api is handed to the superclass, and visitMethodInsn and visitLegacyMethodInsn compare
        // it with ASM5.
        super(api);
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.exceptions = AsmUtil.toList(exceptions);
        // The local variable list exists only when access bit 0x400 is clear; otherwise it stays
        // null.
        if ((access & 0x400) == 0x0) {
            this.localVariables = new ArrayList(5);
        }
        // Try-catch blocks and the instruction list are always created, so their visit methods
        // append without null checks.
        this.tryCatchBlocks = new ArrayList();
        this.instructions = new InsnListState();
    }
    
    @Override
    public final AnnotationHandler visitParameterAnnotation(final int parameter, final String descriptor, final boolean visible) {
        final AnnotationInfo annotation = new AnnotationInfo(descriptor);
        if (visible) {
            if (this.visibleParameterAnnotations == null) {
                // The array is sized to the descriptor's parameter count, so parameter must be below it.
                this.visibleParameterAnnotations = new List[AsmUtil.argumentDescriptors(this.descriptor).length];
            }
            // Each parameter's list is also made on demand, and accept reports each annotation
            // with the array index as its parameter number.
            if (this.visibleParameterAnnotations[parameter] == null) {
                this.visibleParameterAnnotations[parameter] = new ArrayList(1);
            }
            this.visibleParameterAnnotations[parameter].add(annotation);
        }
        else {
            if (this.invisibleParameterAnnotations == null) {
                // Sized the same way as the visible array, so both accept the same range of
                // parameters.
                this.invisibleParameterAnnotations = new List[AsmUtil.argumentDescriptors(this.descriptor).length];

            }
            if (this.invisibleParameterAnnotations[parameter] == null) {
                this.invisibleParameterAnnotations[parameter] = new ArrayList(1);
            }
            this.invisibleParameterAnnotations[parameter].add(annotation);
        }
        return annotation;
    }
    
    /**
     * Not final and empty, so a subclass can react to the start of code; accept calls visitCode on
     * its target only when there are instructions.
     */
    @Override
    public void visitCode() {
    }
    
    @Override
    public final void visitVarInsn(final int opcode, final int var) {
        GLStateUtil.appendInsn(this.instructions, new VarInsnNode(opcode, var));
    }
    
    @Override
    public final void visitFrame(final int type, final int nLocal, final Object[] local, final int nStack, final Object[] stack) {
        // Null local or stack arrays stay null, and non-null ones pass through
        // GLStateUtil.frameValues, while the counts nLocal and nStack are stored as given.
        GLStateUtil.appendInsn(this.instructions, new FrameNode(type, nLocal, (local == null) ? null : GLStateUtil.frameValues(local), nStack, (stack == null) ? null : GLStateUtil.frameValues(stack)));
    }
    
    /**
     * Example: typeRef 0x42000300 masked with 0xFFFF00 gives 0x300, and shifting right by 8 gives
     * 3, so the annotation goes on the fourth visited try-catch block. An index past the end of
     * the list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public final AnnotationHandler visitTryCatchAnnotation(final int typeRef, final MaskedBytes tp, final String descriptor, final boolean visible) {
        // bits 8..23 of the type reference hold the try-catch block index
        final TryCatchBlock tryCatchBlock = (TryCatchBlock)this.tryCatchBlocks.get((typeRef & 0xFFFF00) >> 8);
        final TypeAnnotationInfo annotation = new TypeAnnotationInfo(typeRef, tp, descriptor, (byte)0);
        if (visible) {
            if (tryCatchBlock.visibleTypeAnnotations == null) {
                tryCatchBlock.visibleTypeAnnotations = new ArrayList(1);
            }
            tryCatchBlock.visibleTypeAnnotations.add(annotation);
        }
        else {
            if (tryCatchBlock.invisibleTypeAnnotations == null) {
                tryCatchBlock.invisibleTypeAnnotations = new ArrayList(1);
            }
            tryCatchBlock.invisibleTypeAnnotations.add(annotation);
        }
        return annotation;
    }
    
    @Override
    public final AnnotationHandler visitAnnotationDefault() {
        return new AnnotationInfo(new OwnedArrayList(this));
    }
    
    @Override
    public final void visitLegacyMethodInsn(final int opcode, final String owner, final String name, final String descriptor) {
        // At ASM5 and above the call goes to the superclass. Below it, this four-argument form is
        // the one that records the call, without the interface flag.
        if (this.api >= Opcodes.ASM5) {
            super.visitLegacyMethodInsn(opcode, owner, name, descriptor);
            return;
        }
        GLStateUtil.appendInsn(this.instructions, new MethodInstruction(opcode, owner, name, descriptor));
    }
    
    @Override
    public final void visitAnnotableParameterCount(final int parameterCount, final boolean visible) {
        // visible chooses between the visible and the invisible annotable parameter count.
        if (visible) {
            this.visibleAnnotableParameterCount = parameterCount;
        }
        else {
            this.invisibleAnnotableParameterCount = parameterCount;
        }
    }
    
    @Override
    public final void visitLookupSwitchInsn(final GraphNode dflt, final int[] keys, final GraphNode[] labels) {
        GLStateUtil.appendInsn(this.instructions, new LookupSwitchInsn(GLStateUtil.labelOf(dflt), keys, GLStateUtil.labelsOf(labels)));
    }
    
    @Override
    public final void visitMaxs(final int maxStack, final int maxLocals) {
        // Only stored here; accept reports them after local variable annotations, as the last call
        // of the code section.
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
    }
    
    @Override
    public final AnnotationHandler visitAnnotation(final String descriptor, final boolean visible) {
        // Declaration annotations go to visibleAnnotations or invisibleAnnotations by the visible
        // flag, and accept replays the visible ones first.
        final AnnotationInfo annotation = new AnnotationInfo(descriptor);
        if (visible) {
            if (this.visibleAnnotations == null) {
                this.visibleAnnotations = new ArrayList(1);
            }
            this.visibleAnnotations.add(annotation);
        }
        else {
            if (this.invisibleAnnotations == null) {
                this.invisibleAnnotations = new ArrayList(1);
            }
            this.invisibleAnnotations.add(annotation);
        }
        return annotation;
    }
    
    @Override
    public final void visitMultiANewArrayInsn(final String descriptor, final int numDimensions) {
        GLStateUtil.appendInsn(this.instructions, new MultiANewArrayInsnNode(descriptor, numDimensions));
    }
    
    @Override
    public final void visitLineNumber(final int line, final GraphNode start) {
        // A line number becomes a list entry tied to a converted label, placed where the visit
        // happened.
        GLStateUtil.appendInsn(this.instructions, new LineNumberNode(line, GLStateUtil.labelOf(start)));
    }
    
    @Override
    public final void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor) {
        GLStateUtil.appendInsn(this.instructions, new FieldInsnNode(opcode, owner, name, descriptor));
    }
    
    @Override
    public final void visitIntInsn(final int opcode, final int operand) {
        GLStateUtil.appendInsn(this.instructions, new IntInsnNode(opcode, operand));
    }

    /**
     * Replays the method into the class visitor.
     */
    public void accept(final ClassScanner visitor) {
        // The exception list becomes a String array, or null when absent. If the class visitor
        // returns a null method visitor, nothing is replayed.
        final NodeVisitor mv = visitor.visitMethod(this.access, this.name, this.descriptor, this.signature, this.exceptions == null ? null : (String[]) this.exceptions.toArray(new String[0]));
        if (mv != null) {
            this.accept(mv);
        }
    }

    /**
     * Replays the method into the method visitor: header, annotations, then the code with its
     * handlers, local variables and maximums.
     */
    public void accept(final NodeVisitor mv) {
        // Parameters are emitted first, then the annotation default when one is stored.
        if (this.parameters != null) {
            for (final Object parameter : this.parameters) {
                ((ParameterNode) parameter).accept(mv);
            }
        }
        if (this.annotationDefault != null) {
            AsmUtil.acceptAnnotationDefault(this.annotationDefault, mv.visitAnnotationDefault());
        }
        // Pass 0 handles visible data and pass 1 invisible data, so for each kind the visible
        // entries precede the invisible ones.
        for (int v = 0; v < 2; ++v) {
            final List annotations = (v == 0) ? this.visibleAnnotations : this.invisibleAnnotations;
            if (annotations != null) {
                for (final AnnotationInfo a : (List<AnnotationInfo>) annotations) {
                    AsmUtil.acceptAnnotation(a, mv.visitAnnotation(a.descriptor, v == 0));
                }
            }
            final List typeAnnotations = (v == 0) ? this.visibleTypeAnnotations : this.invisibleTypeAnnotations;
            if (typeAnnotations != null) {
                for (final TypeAnnotationInfo a : (List<TypeAnnotationInfo>) typeAnnotations) {
                    AsmUtil.acceptAnnotation(a, mv.visitTypeAnnotation(a.typeRef, a.typePath, a.descriptor, v == 0));
                }
            }
            final int count = (v == 0) ? this.visibleAnnotableParameterCount : this.invisibleAnnotableParameterCount;
            // A count of zero is treated as not set and is not emitted.
            if (count > 0) {
                mv.visitAnnotableParameterCount(count, v == 0);
            }
            final List[] parameterAnnotations = (v == 0) ? this.visibleParameterAnnotations : this.invisibleParameterAnnotations;
            if (parameterAnnotations != null) {
                // i is the parameter index, matching the array slot filled by
                // visitParameterAnnotation.
                for (int i = 0; i < parameterAnnotations.length; ++i) {
                    if (parameterAnnotations[i] != null) {
                        for (final AnnotationInfo a : (List<AnnotationInfo>) parameterAnnotations[i]) {
                            AsmUtil.acceptAnnotation(a, mv.visitParameterAnnotation(i, a.descriptor, v == 0));
                        }
                    }
                }
            }
        }
        if (this.attrs != null) {
            for (final Object attribute : this.attrs) {
                mv.visitAttribute((NamedNode) attribute);
            }
        }
        // With no instructions, the target gets no visitCode, try-catch blocks, local variables or
        // visitMaxs, only the final visitEnd.
        if (AsmUtil.insnCount(this.instructions) > 0) {
            mv.visitCode();
            // Try-catch blocks go out before the instructions, each with its list index, so type
            // annotations on them keep addressing the same block.
            for (int i = 0; i < this.tryCatchBlocks.size(); ++i) {
                ((TryCatchBlock) this.tryCatchBlocks.get(i)).accept(mv, i);
            }
            // Follows the next links, so entries replay in the order they were appended.
            for (Instruction insn = this.instructions.first; insn != null; insn = insn.next) {
                insn.accept(mv);
            }
            if (this.localVariables != null) {
                for (final LocalVariableNode local : (List<LocalVariableNode>) this.localVariables) {
                    // Each local's start and end are turned back into labels through getLabel
                    // before being passed on.
                    mv.visitLocalVariable(local.name, local.descriptor, local.signature, local.start.getLabel(), local.end.getLabel(), local.index);
                }
            }
            for (int v = 0; v < 2; ++v) {
                final List annotations = (v == 0) ? this.visibleLocalVariableAnnotations : this.invisibleLocalVariableAnnotations;
                if (annotations != null) {
                    for (final LocalVariableAnnotationNode a : (List<LocalVariableAnnotationNode>) annotations) {
                        a.accept(mv, v == 0);
                    }
                }
            }
            // Maxima close the code section, and visitEnd below is reached whether or not there
            // was code.
            mv.visitMaxs(this.maxStack, this.maxLocals);
        }
        mv.visitEnd();
    }
}

