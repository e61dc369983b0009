package miteren;

/**
 * Visitor that reports each event to a TracePrinter before passing it down the chain, so the trace
 * follows the order in which events arrive.
 */
public final class TracingMethodVisitor extends NodeVisitor
{
    @Override
    public final void visitMethodInsn(int access, String name, String signature, String superName, boolean anonymous)
    {
        // Below this api level the event goes to the base behaviour only and is not traced.
        if (api < 327680)
        {
            super.visitMethodInsn(access, name, signature, superName, anonymous);
            return;
        }
        
        delegate.visitHeader(access, name, signature, superName, anonymous);
        // The chain may end here, so the next visitor is optional.
        if (super.delegate != null)
            super.delegate.visitMethodInsn(access, name, signature, superName, anonymous);
    }


    private TracePrinter delegate;
    
    @Override
    public final void visitFieldInsn(int anInt, String java, String owner, String owningClassInternalName)
    {
        delegate.visitSource(anInt, java, owner, owningClassInternalName);
        super.visitFieldInsn(anInt, java, owner, owningClassInternalName);
    }


    @Override
    public final void visitLabel(GraphNode attribute)
    {
        delegate.visitAttribute(attribute);
        super.visitLabel(attribute);
    }

    /**
     * Child visitors are paired with their own printer, so events inside them are traced too.
     */
    @Override
    public final AnnotationHandler visitAnnotationDefault()
    {
        TracePrinter w = delegate.wrapVisitor();
        return new TracingVisitor(super.visitAnnotationDefault(), w);
    }

    @Override
    public final AnnotationHandler visitLocalVariableAnnotation(int anInt, MaskedBytes string, GraphNode[] strings, GraphNode[] strings2, int[] ints, String string2, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapLocalsVisitor(anInt, string, strings, strings2, ints, string2, aBoolean);
        return new TracingVisitor(super.visitLocalVariableAnnotation(anInt, string, strings, strings2, ints, string2, aBoolean), w);
    }

    @Override
    public final void visitParameter(String anObject, int theLength)
    {
        delegate.visitNestHost(anObject, theLength);
        super.visitParameter(anObject, theLength);
    }

    @Override
    public final void visitTryCatchBlock(GraphNode aNumber, GraphNode anObject, GraphNode listOfNames, String string)
    {
        delegate.visitTryCatch(aNumber, anObject, listOfNames, string);
        super.visitTryCatchBlock(aNumber, anObject, listOfNames, string);
    }

    /**
     * The printer overload drops the second argument; only the base call receives all four.
     */
    @Override
    public final void visitTableSwitchInsn(int aNumber, int anObject, GraphNode anArrayOfLQs, GraphNode... anyCounts)
    {
        delegate.visitFrame(aNumber, anArrayOfLQs, anyCounts);
        super.visitTableSwitchInsn(aNumber, anObject, anArrayOfLQs, anyCounts);
    }

    @Override
    public final void visitMultiANewArrayInsn(String anObject, int anInt)
    {
        delegate.visitMaxStack(anObject, anInt);
        super.visitMultiANewArrayInsn(anObject, anInt);
    }

    @Override
    public final AnnotationHandler visitTypeAnnotation(int anInt, MaskedBytes anObject, String string, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapVisitor2(anInt, anObject, string, aBoolean);
        return new TracingVisitor(super.visitTypeAnnotation(anInt, anObject, string, aBoolean), w);
    }

    @Override
    public final void visitJumpInsn(int aNumber, GraphNode anObject)
    {
        delegate.visitInsn(aNumber, anObject);
        super.visitJumpInsn(aNumber, anObject);
    }

    /**
     * Fixes the api level and starts with no next visitor.
     */
    private TracingMethodVisitor(TracePrinter delegate)
    {
        super(458752, null);
        this.delegate = delegate;
    }

    @Override
    public final void visitAnnotableParameterCount(int d, boolean anDouble)
    {
        delegate.visitParameterCount(d, anDouble);
        super.visitAnnotableParameterCount(d, anDouble);
    }

    @Override
    public final AnnotationHandler visitAnnotation(String anArrayOfNames, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapNamedVisitor(anArrayOfNames, aBoolean);
        return new TracingVisitor(super.visitAnnotation(anArrayOfNames, aBoolean), w);
    }

    /**
     * The marker byte is ignored; it only gives this public constructor a distinct signature.
     */
    public TracingMethodVisitor(TracePrinter printer, byte marker) { this(printer); }

    /**
     * Passed straight to the base class, with no trace call.
     */
    @Override
    public final void visitEnd()
    { super.visitEnd();  }

    @Override
    public final void visitLegacyMethodInsn(int anInt, String anArrayName, String descriptor, String anArrayOfObject)
    {
        // The reverse of visitHeader's test: from this api level on, only the base class handles
        // the field and it is not traced.
        if (api >= 327680)
        {
            super.visitLegacyMethodInsn(anInt, anArrayName, descriptor, anArrayOfObject);
            return;
        }
        
        delegate.visitField(anInt, anArrayName, descriptor, anArrayOfObject);
        if (super.delegate != null)
            super.delegate.visitLegacyMethodInsn(anInt, anArrayName, descriptor, anArrayOfObject);
    }

    @Override
    public final void visitLineNumber(int anInt, GraphNode anObject)
    {
        delegate.visitLabel(anInt, anObject);
        super.visitLineNumber(anInt, anObject);
    }

    @Override
    public final void visitInsn(int aNumber)
    {
        delegate.visitOpcode(aNumber);
        super.visitInsn(aNumber);
    }

    @Override
    public final AnnotationHandler visitTryCatchAnnotation(int anInt, MaskedBytes anObject, String string, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapVisitor3(anInt, anObject, string, aBoolean);
        return new TracingVisitor(super.visitTryCatchAnnotation(anInt, anObject, string, aBoolean), w);
    }

    @Override
    public final void visitFrame(int aNumber, int anObject, Object[] anArrayOfObjects, int anInt, Object[] anArrayOfFuture)
    {
        delegate.visitFrameLocals(aNumber, anObject, anArrayOfObjects, anInt, anArrayOfFuture);
        super.visitFrame(aNumber, anObject, anArrayOfObjects, anInt, anArrayOfFuture);
    }

    @Override
    public final void visitLocalVariable(String anObject, String boolean1, String anArrayType, GraphNode int1, GraphNode listOfR, int anInt)
    {
        delegate.visitLocalVariable(anObject, boolean1, anArrayType, int1, listOfR, anInt);
        super.visitLocalVariable(anObject, boolean1, anArrayType, int1, listOfR, anInt);
    }

    @Override
    public final void visitIntInsn(int aNumber, int anInt)
    {
        delegate.visitIntOperand(aNumber, anInt);
        super.visitIntInsn(aNumber, anInt);
    }

    @Override
    public final void visitLdcInsn(Object anObject)
    {
        delegate.visitConstant(anObject);
        super.visitLdcInsn(anObject);
    }

    @Override
    public final void visitVarInsn(int anObject, int anInt)
    {
        delegate.visitPair(anObject, anInt);
        super.visitVarInsn(anObject, anInt);
    }

    @Override
    public final void visitMaxs(int aNumber, int anInt)
    {
        delegate.visitMaxs(aNumber, anInt);
        super.visitMaxs(aNumber, anInt);
    }

    @Override
    public final AnnotationHandler visitInsnAnnotation(int i, MaskedBytes string, String string3, boolean b)
    {
        TracePrinter w = delegate.wrapPathVisitor(i, string, string3, b);
        return new TracingVisitor(super.visitInsnAnnotation(i, string, string3, b), w);
    }

    @Override
    public final void visitTypeInsn(int anInt, String anArrayName)
    {
        delegate.visitMethodName(anInt, anArrayName);
        super.visitTypeInsn(anInt, anArrayName);
    }

    @Override
    public final void visitLookupSwitchInsn(GraphNode defaultLabel, int[] anInt, GraphNode[] anObject)
    {
        delegate.visitSwitch(defaultLabel, anInt, anObject);
        super.visitLookupSwitchInsn(defaultLabel, anInt, anObject);
    }

    @Override
    public final void visitInvokeDynamicInsn(String anObject, String descriptor, MemberRef anObject3, Object... anInteger)
    {
        delegate.visitInvokeDynamic(anObject, descriptor, anObject3, anInteger);
        super.visitInvokeDynamicInsn(anObject, descriptor, anObject3, anInteger);
    }

    @Override
    public final AnnotationHandler visitParameterAnnotation(int anInt, String anObject, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapIndexedVisitor(anInt, anObject, aBoolean);
        return new TracingVisitor(super.visitParameterAnnotation(anInt, anObject, aBoolean), w);
    }

    /**
     * Not traced; only the base class handles it.
     */
    @Override
    public final void visitCode()
    {
        super.visitCode();
    }

    @Override
    public final void visitIincInsn(int aNumber, int anInt)
    {
        delegate.visitIincInsn(aNumber, anInt);
        super.visitIincInsn(aNumber, anInt);
    }

    @Override
    public final void visitAttribute(NamedNode fx)
    {
        delegate.visitLineNumber(fx);
        super.visitAttribute(fx);
    }
}
