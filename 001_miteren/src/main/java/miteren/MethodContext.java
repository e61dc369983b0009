package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor that records a method's header, annotations, and instructions into its own fields and
 * instruction list.
 */
public class MethodContext extends NodeVisitor
{
    public int access;
    public String name;
    public String descriptor;
    public String signature;
    public List exceptions;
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
    public int visibleAnnotableParameterCount;
    public int invisibleAnnotableParameterCount;
    public int maxStack;
    public int maxLocals;
    public List localVariables;
    public List visibleLocalVariableAnnotations;
    public List invisibleLocalVariableAnnotations;
    public List tryCatchBlocks;
    public InsnListState instructions;
    
    public MethodContext(final int access, final String s, final String s2, final String signature, final String[] array) {
        // Uses a fixed api level; subclasses must call the constructor that takes the level
        // explicitly.
        this(458752, access, s, s2, signature, array);
        // Rejects subclasses, so they cannot use this fixed-level constructor.
        if (this.getClass() != MethodContext.class) {
            throw new IllegalStateException();
        }
    }
    
    @Override
    public final void visitAttribute(final NamedNode namedNode) {
        // Annotation and attribute lists are created on first use; null means none were visited.
        if (this.attrs == null) {
            this.attrs = new ArrayList(1);
        }
        this.attrs.add(namedNode);
    }
    
    @Override
    public final void visitParameter(final String s, final int n) {
        if (this.parameters == null) {
            this.parameters = new ArrayList(5);
        }
        this.parameters.add(new ParameterNode(s, n));
    }
    
    @Override
    public final void visitLabel(final GraphNode graphNode) {
        GLStateUtil.appendInsn(this.instructions, GLStateUtil.labelOf(graphNode));
    }
    
    @Override
    public final void visitInvokeDynamicInsn(final String s, final String s2, final MemberRef memberRef, final Object... array) {
        GLStateUtil.appendInsn(this.instructions, new InvokeDynamicInsn(s, s2, memberRef, array));
    }
    
    @Override
    public final AnnotationHandler visitInsnAnnotation(final int n, final MaskedBytes maskedBytes, final String s, final boolean b) {
        // walk back to the last real instruction, skipping entries without an index
        Instruction instruction = AsmUtil.lastInsn(this.instructions);
        // Requires an instruction with an index to have been appended before this annotation.
        while (AsmUtil.getOpcode(instruction) == -1) {
            instruction = GLStateUtil.previousOf(instruction);
        }
        final TypeAnnotationInfo annotatedVisitor = new TypeAnnotationInfo(n, maskedBytes, s, (byte)0);
        // When b is true the node goes on the instruction's annotations; when false it goes on
        // frameTypes.
        if (b) {
            if (instruction.annotations == null) {
                instruction.annotations = new ArrayList(1);
            }
            instruction.annotations.add(annotatedVisitor);
        }
        else {
            if (instruction.frameTypes == null) {
                instruction.frameTypes = new ArrayList(1);
            }
            instruction.frameTypes.add(annotatedVisitor);
        }
        return annotatedVisitor;
    }
    
    @Override
    public final void visitMethodInsn(final int n, final String s, final String s2, final String s3, final boolean b) {
        // At or above 327680 the five-argument form records the call itself. Below it the
        // superclass handles the call. visitLegacyMethodInsn mirrors this so that each call is
        // recorded once.
        if (this.api >= 327680) {
            GLStateUtil.appendInsn(this.instructions, new MethodInstruction(n, s, s2, s3, b));
            return;
        }
        super.visitMethodInsn(n, s, s2, s3, b);
    }
    
    @Override
    public final void visitEnd() {
    }
    
    @Override
    public final void visitTypeInsn(final int n, final String s) {
        GLStateUtil.appendInsn(this.instructions, new TypeInsnNode(n, s));
    }
    
    @Override
    public final void visitTryCatchBlock(final GraphNode graphNode, final GraphNode graphNode2, final GraphNode graphNode3, final String s) {
        // tryCatchBlocks is always created in the constructor, so no null check is needed.
        this.tryCatchBlocks.add(new TryCatchBlock(GLStateUtil.labelOf(graphNode), GLStateUtil.labelOf(graphNode2), GLStateUtil.labelOf(graphNode3), s));
    }
    
    @Override
    public final void visitInsn(final int n) {
        GLStateUtil.appendInsn(this.instructions, new InsnNode(n));
    }
    
    @Override
    public final void visitLocalVariable(final String s, final String s2, final String s3, final GraphNode graphNode, final GraphNode graphNode2, final int n) {
        // localVariables exists only when access lacks 0x400, so this expects a method without
        // that flag.
        this.localVariables.add(new LocalVariableNode(s, s2, s3, GLStateUtil.labelOf(graphNode), GLStateUtil.labelOf(graphNode2), n));
    }
    
    @Override
    public final void visitTableSwitchInsn(final int n, final int n2, final GraphNode graphNode, final GraphNode... array) {
        GLStateUtil.appendInsn(this.instructions, new TableSwitchNode(n, n2, GLStateUtil.labelOf(graphNode), GLStateUtil.labelsOf(array)));
    }
    
    @Override
    public final AnnotationHandler visitLocalVariableAnnotation(final int n, final MaskedBytes maskedBytes, final GraphNode[] array, final GraphNode[] array2, final int[] array3, final String s, final boolean b) {
        final LocalVariableAnnotationNode localVariableAnnotationNode = new LocalVariableAnnotationNode(n, maskedBytes, GLStateUtil.labelsOf(array), GLStateUtil.labelsOf(array2), array3, s);
        if (b) {
            if (this.visibleLocalVariableAnnotations == null) {
                this.visibleLocalVariableAnnotations = new ArrayList(1);
            }
            this.visibleLocalVariableAnnotations.add(localVariableAnnotationNode);
        }
        else {
            if (this.invisibleLocalVariableAnnotations == null) {
                this.invisibleLocalVariableAnnotations = new ArrayList(1);
            }
            this.invisibleLocalVariableAnnotations.add(localVariableAnnotationNode);
        }
        return localVariableAnnotationNode;
    }
    
    @Override
    public final void visitJumpInsn(final int n, final GraphNode graphNode) {
        GLStateUtil.appendInsn(this.instructions, new JumpInsnNode(n, GLStateUtil.labelOf(graphNode)));
    }
    
    @Override
    public final void visitLdcInsn(final Object o) {
        GLStateUtil.appendInsn(this.instructions, new LdcInsnNode(o));
    }
    
    @Override
    public final void visitIincInsn(final int n, final int n2) {
        GLStateUtil.appendInsn(this.instructions, new IincInsnNode(n, n2));
    }
    
    @Override
    public final AnnotationHandler visitTypeAnnotation(final int n, final MaskedBytes maskedBytes, final String s, final boolean b) {
        final TypeAnnotationInfo annotatedVisitor = new TypeAnnotationInfo(n, maskedBytes, s, (byte)0);
        if (b) {
            if (this.visibleTypeAnnotations == null) {
                this.visibleTypeAnnotations = new ArrayList(1);
            }
            this.visibleTypeAnnotations.add(annotatedVisitor);
        }
        else {
            if (this.invisibleTypeAnnotations == null) {
                this.invisibleTypeAnnotations = new ArrayList(1);
            }
            this.invisibleTypeAnnotations.add(annotatedVisitor);
        }
        return annotatedVisitor;
    }
    
    public MethodContext(final int n, final int access, final String name, final String descriptor, final String signature, final String[] array) {
        super(n);
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.exceptions = AsmUtil.toList(array);
        // 0x400 is ACC_ABSTRACT. Methods with this flag get no local variable list.
        if ((access & 0x400) == 0x0) {
            this.localVariables = new ArrayList(5);
        }
        this.tryCatchBlocks = new ArrayList();
        this.instructions = new InsnListState();
    }
    
    @Override
    public final AnnotationHandler visitParameterAnnotation(final int n, final String s, final boolean b) {
        final AnnotationInfo annotationCollector2 = new AnnotationInfo(s);
        if (b) {
            if (this.visibleParameterAnnotations == null) {
                // The array is sized to the descriptor's parameter count, so n must be below it.
                this.visibleParameterAnnotations = new List[AsmUtil.argumentDescriptors(this.descriptor).length];
            }
            if (this.visibleParameterAnnotations[n] == null) {
                this.visibleParameterAnnotations[n] = new ArrayList(1);
            }
            this.visibleParameterAnnotations[n].add(annotationCollector2);
        }
        else {
            if (this.invisibleParameterAnnotations == null) {
                this.invisibleParameterAnnotations = new List[AsmUtil.argumentDescriptors(this.descriptor).length];

            }
            if (this.invisibleParameterAnnotations[n] == null) {
                this.invisibleParameterAnnotations[n] = new ArrayList(1);
            }
            this.invisibleParameterAnnotations[n].add(annotationCollector2);
        }
        return annotationCollector2;
    }
    
    @Override
    public void visitCode() {
    }
    
    @Override
    public final void visitVarInsn(final int n, final int n2) {
        GLStateUtil.appendInsn(this.instructions, new VarInsnNode(n, n2));
    }
    
    @Override
    public final void visitFrame(final int n, final int n2, final Object[] array, final int n3, final Object[] array2) {
        // Null local or stack arrays stay null; others are converted before storing.
        GLStateUtil.appendInsn(this.instructions, new FrameNode(n, n2, (array == null) ? null : GLStateUtil.frameValues(array), n3, (array2 == null) ? null : GLStateUtil.frameValues(array2)));
    }
    
    @Override
    public final AnnotationHandler visitTryCatchAnnotation(final int n, final MaskedBytes maskedBytes, final String s, final boolean b) {
        // bits 8..23 of the type reference hold the try-catch block index
        final TryCatchBlock tryCatchBlock = (TryCatchBlock)this.tryCatchBlocks.get((n & 0xFFFF00) >> 8);
        final TypeAnnotationInfo annotatedVisitor = new TypeAnnotationInfo(n, maskedBytes, s, (byte)0);
        if (b) {
            if (tryCatchBlock.visibleTypeAnnotations == null) {
                tryCatchBlock.visibleTypeAnnotations = new ArrayList(1);
            }
            tryCatchBlock.visibleTypeAnnotations.add(annotatedVisitor);
        }
        else {
            if (tryCatchBlock.invisibleTypeAnnotations == null) {
                tryCatchBlock.invisibleTypeAnnotations = new ArrayList(1);
            }
            tryCatchBlock.invisibleTypeAnnotations.add(annotatedVisitor);
        }
        return annotatedVisitor;
    }
    
    @Override
    public final AnnotationHandler visitAnnotationDefault() {
        // The default value is collected through a list tied to this context.
        return new AnnotationInfo(new OwnedArrayList(this));
    }
    
    @Override
    public final void visitLegacyMethodInsn(final int n, final String s, final String s2, final String s3) {
        if (this.api >= 327680) {
            super.visitLegacyMethodInsn(n, s, s2, s3);
            return;
        }
        GLStateUtil.appendInsn(this.instructions, new MethodInstruction(n, s, s2, s3));
    }
    
    @Override
    public final void visitAnnotableParameterCount(final int n, final boolean b) {
        // b chooses between the visible and the invisible annotable parameter count.
        if (b) {
            this.visibleAnnotableParameterCount = n;
        }
        else {
            this.invisibleAnnotableParameterCount = n;
        }
    }
    
    @Override
    public final void visitLookupSwitchInsn(final GraphNode graphNode, final int[] array, final GraphNode[] array2) {
        GLStateUtil.appendInsn(this.instructions, new LookupSwitchInsn(GLStateUtil.labelOf(graphNode), array, GLStateUtil.labelsOf(array2)));
    }
    
    @Override
    public final void visitMaxs(final int n, final int n2) {
        this.maxStack = n;
        this.maxLocals = n2;
    }
    
    @Override
    public final AnnotationHandler visitAnnotation(final String s, final boolean b) {
        final AnnotationInfo annotationCollector2 = new AnnotationInfo(s);
        if (b) {
            if (this.visibleAnnotations == null) {
                this.visibleAnnotations = new ArrayList(1);
            }
            this.visibleAnnotations.add(annotationCollector2);
        }
        else {
            if (this.invisibleAnnotations == null) {
                this.invisibleAnnotations = new ArrayList(1);
            }
            this.invisibleAnnotations.add(annotationCollector2);
        }
        return annotationCollector2;
    }
    
    @Override
    public final void visitMultiANewArrayInsn(final String s, final int n) {
        GLStateUtil.appendInsn(this.instructions, new MultiANewArrayInsnNode(s, n));
    }
    
    @Override
    public final void visitLineNumber(final int n, final GraphNode graphNode) {
        GLStateUtil.appendInsn(this.instructions, new LineNumberNode(n, GLStateUtil.labelOf(graphNode)));
    }
    
    @Override
    public final void visitFieldInsn(final int n, final String s, final String s2, final String s3) {
        GLStateUtil.appendInsn(this.instructions, new FieldInsnNode(n, s, s2, s3));
    }
    
    @Override
    public final void visitIntInsn(final int n, final int n2) {
        GLStateUtil.appendInsn(this.instructions, new IntInsnNode(n, n2));
    }

    /**
     * Replays the method into the class visitor.
     */
    public void accept(final ClassScanner visitor) {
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
        if (this.parameters != null) {
            for (final Object parameter : this.parameters) {
                ((ParameterNode) parameter).accept(mv);
            }
        }
        if (this.annotationDefault != null) {
            AsmUtil.acceptAnnotationDefault(this.annotationDefault, mv.visitAnnotationDefault());
        }
        for (int v = 0; v < 2; ++v) {
            final List annotations = (v == 0) ? this.visibleAnnotations : this.invisibleAnnotations;
            if (annotations != null) {
                for (final AnnotationInfo a : (List<AnnotationInfo>) annotations) {
                    AsmUtil.acceptAnnotation(a, mv.visitAnnotation(a.name, v == 0));
                }
            }
            final List typeAnnotations = (v == 0) ? this.visibleTypeAnnotations : this.invisibleTypeAnnotations;
            if (typeAnnotations != null) {
                for (final TypeAnnotationInfo a : (List<TypeAnnotationInfo>) typeAnnotations) {
                    AsmUtil.acceptAnnotation(a, mv.visitTypeAnnotation(a.access, a.owner, a.name, v == 0));
                }
            }
            final int count = (v == 0) ? this.visibleAnnotableParameterCount : this.invisibleAnnotableParameterCount;
            if (count > 0) {
                mv.visitAnnotableParameterCount(count, v == 0);
            }
            final List[] parameterAnnotations = (v == 0) ? this.visibleParameterAnnotations : this.invisibleParameterAnnotations;
            if (parameterAnnotations != null) {
                for (int i = 0; i < parameterAnnotations.length; ++i) {
                    if (parameterAnnotations[i] != null) {
                        for (final AnnotationInfo a : (List<AnnotationInfo>) parameterAnnotations[i]) {
                            AsmUtil.acceptAnnotation(a, mv.visitParameterAnnotation(i, a.name, v == 0));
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
        if (AsmUtil.insnCount(this.instructions) > 0) {
            mv.visitCode();
            for (int i = 0; i < this.tryCatchBlocks.size(); ++i) {
                ((TryCatchBlock) this.tryCatchBlocks.get(i)).accept(mv, i);
            }
            for (Instruction insn = this.instructions.first; insn != null; insn = insn.next) {
                insn.accept(mv);
            }
            if (this.localVariables != null) {
                for (final LocalVariableNode local : (List<LocalVariableNode>) this.localVariables) {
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
            mv.visitMaxs(this.maxStack, this.maxLocals);
        }
        mv.visitEnd();
    }
}

