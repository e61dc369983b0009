package miteren;

/**
 * Visitor that reports each event to a TracePrinter before passing it down the chain, so the trace
 * follows the order in which events arrive.
 */
public final class DelegatingClassVisitor extends NodeVisitor
{
    @Override
    public final void visitHeader(int access, String name, String signature, String superName, boolean anonymous)
    {
        // Below this api level the event goes to the base behaviour only and is not traced.
        if (api < 327680)
        {
            super.visitHeader(access, name, signature, superName, anonymous);
            return;
        }
        
        delegate.visitHeader(access, name, signature, superName, anonymous);
        // The chain may end here, so the next visitor is optional.
        if (next != null)
            next.visitHeader(access, name, signature, superName, anonymous);
    }


    private TracePrinter delegate;
    
    @Override
    public final void visitSource(int anInt, String java, String owner, String owningClassInternalName)
    {
        delegate.visitSource(anInt, java, owner, owningClassInternalName);
        super.visitSource(anInt, java, owner, owningClassInternalName);
    }


    @Override
    public final void visitAttribute(CodeLabel attribute)
    {
        delegate.visitAttribute(attribute);
        super.visitAttribute(attribute);
    }

    /**
     * Child visitors are paired with their own printer, so events inside them are traced too.
     */
    @Override
    public final DelegatingVisitor2 wrapVisitor()
    {
        TracePrinter w = delegate.wrapVisitor();
        return new TracingVisitor(super.wrapVisitor(), w);
    }

    @Override
    public final DelegatingVisitor2 wrapLocalsVisitor(int anInt, AnnotationPath string, CodeLabel[] strings, CodeLabel[] strings2, int[] ints, String string2, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapLocalsVisitor(anInt, string, strings, strings2, ints, string2, aBoolean);
        return new TracingVisitor(super.wrapLocalsVisitor(anInt, string, strings, strings2, ints, string2, aBoolean), w);
    }

    @Override
    public final void visitNestHost(String anObject, int theLength)
    {
        delegate.visitNestHost(anObject, theLength);
        super.visitNestHost(anObject, theLength);
    }

    @Override
    public final void visitTryCatch(CodeLabel aNumber, CodeLabel anObject, CodeLabel listOfNames, String string)
    {
        delegate.visitTryCatch(aNumber, anObject, listOfNames, string);
        super.visitTryCatch(aNumber, anObject, listOfNames, string);
    }

    /**
     * The printer overload drops the second argument; only the base call receives all four.
     */
    @Override
    public final void visitFrame(int aNumber, int anObject, CodeLabel anArrayOfLQs, CodeLabel... anyCounts)
    {
        delegate.visitFrame(aNumber, anArrayOfLQs, anyCounts);
        super.visitFrame(aNumber, anObject, anArrayOfLQs, anyCounts);
    }

    @Override
    public final void visitMaxStack(String anObject, int anInt)
    {
        delegate.visitMaxStack(anObject, anInt);
        super.visitMaxStack(anObject, anInt);
    }

    @Override
    public final DelegatingVisitor2 wrapVisitor2(int anInt, AnnotationPath anObject, String string, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapVisitor2(anInt, anObject, string, aBoolean);
        return new TracingVisitor(super.wrapVisitor2(anInt, anObject, string, aBoolean), w);
    }

    @Override
    public final void visitInsn(int aNumber, CodeLabel anObject)
    {
        delegate.visitInsn(aNumber, anObject);
        super.visitInsn(aNumber, anObject);
    }

    /**
     * Fixes the api level and starts with no next visitor.
     */
    private DelegatingClassVisitor(TracePrinter delegate)
    {
        super(458752, null);
        this.delegate = delegate;
    }

    @Override
    public final void visitParameterCount(int d, boolean anDouble)
    {
        delegate.visitParameterCount(d, anDouble);
        super.visitParameterCount(d, anDouble);
    }

    @Override
    public final DelegatingVisitor2 wrapNamedVisitor(String anArrayOfNames, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapNamedVisitor(anArrayOfNames, aBoolean);
        return new TracingVisitor(super.wrapNamedVisitor(anArrayOfNames, aBoolean), w);
    }

    /**
     * The marker byte is ignored; it only gives this public constructor a distinct signature.
     */
    public DelegatingClassVisitor(TracePrinter printer, byte marker) { this(printer); }

    /**
     * Passed straight to the base class, with no trace call.
     */
    @Override
    public final void visitEnd()
    { super.visitEnd();  }

    @Override
    public final void visitField(int anInt, String anArrayName, String descriptor, String anArrayOfObject)
    {
        // The reverse of visitHeader's test: from this api level on, only the base class handles
        // the field and it is not traced.
        if (api >= 327680)
        {
            super.visitField(anInt, anArrayName, descriptor, anArrayOfObject);
            return;
        }
        
        delegate.visitField(anInt, anArrayName, descriptor, anArrayOfObject);
        if (next != null)
            next.visitField(anInt, anArrayName, descriptor, anArrayOfObject);
    }

    @Override
    public final void visitLabel(int anInt, CodeLabel anObject)
    {
        delegate.visitLabel(anInt, anObject);
        super.visitLabel(anInt, anObject);
    }

    @Override
    public final void visitOpcode(int aNumber)
    {
        delegate.visitOpcode(aNumber);
        super.visitOpcode(aNumber);
    }

    @Override
    public final DelegatingVisitor2 wrapVisitor3(int anInt, AnnotationPath anObject, String string, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapVisitor3(anInt, anObject, string, aBoolean);
        return new TracingVisitor(super.wrapVisitor3(anInt, anObject, string, aBoolean), w);
    }

    @Override
    public final void visitFrameLocals(int aNumber, int anObject, Object[] anArrayOfObjects, int anInt, Object[] anArrayOfFuture)
    {
        delegate.visitFrameLocals(aNumber, anObject, anArrayOfObjects, anInt, anArrayOfFuture);
        super.visitFrameLocals(aNumber, anObject, anArrayOfObjects, anInt, anArrayOfFuture);
    }

    @Override
    public final void visitLocalVariable(String anObject, String boolean1, String anArrayType, CodeLabel int1, CodeLabel listOfR, int anInt)
    {
        delegate.visitLocalVariable(anObject, boolean1, anArrayType, int1, listOfR, anInt);
        super.visitLocalVariable(anObject, boolean1, anArrayType, int1, listOfR, anInt);
    }

    @Override
    public final void visitIntOperand(int aNumber, int anInt)
    {
        delegate.visitIntOperand(aNumber, anInt);
        super.visitIntOperand(aNumber, anInt);
    }

    @Override
    public final void visitConstant(Object anObject)
    {
        delegate.visitConstant(anObject);
        super.visitConstant(anObject);
    }

    @Override
    public final void visitPair(int anObject, int anInt)
    {
        delegate.visitPair(anObject, anInt);
        super.visitPair(anObject, anInt);
    }

    @Override
    public final void visitMaxs(int aNumber, int anInt)
    {
        delegate.visitMaxs(aNumber, anInt);
        super.visitMaxs(aNumber, anInt);
    }

    @Override
    public final DelegatingVisitor2 wrapPathVisitor(int i, AnnotationPath string, String string3, boolean b)
    {
        TracePrinter w = delegate.wrapPathVisitor(i, string, string3, b);
        return new TracingVisitor(super.wrapPathVisitor(i, string, string3, b), w);
    }

    @Override
    public final void visitMethodName(int anInt, String anArrayName)
    {
        delegate.visitMethodName(anInt, anArrayName);
        super.visitMethodName(anInt, anArrayName);
    }

    @Override
    public final void visitSwitch(CodeLabel defaultLabel, int[] anInt, CodeLabel[] anObject)
    {
        delegate.visitSwitch(defaultLabel, anInt, anObject);
        super.visitSwitch(defaultLabel, anInt, anObject);
    }

    @Override
    public final void visitInvokeDynamic(String anObject, String descriptor, BootstrapHandle anObject3, Object... anInteger)
    {
        delegate.visitInvokeDynamic(anObject, descriptor, anObject3, anInteger);
        super.visitInvokeDynamic(anObject, descriptor, anObject3, anInteger);
    }

    @Override
    public final DelegatingVisitor2 wrapIndexedVisitor(int anInt, String anObject, boolean aBoolean)
    {
        TracePrinter w = delegate.wrapIndexedVisitor(anInt, anObject, aBoolean);
        return new TracingVisitor(super.wrapIndexedVisitor(anInt, anObject, aBoolean), w);
    }

    /**
     * Not traced; only the base class handles it.
     */
    @Override
    public final void finish()
    {
        super.finish();
    }

    @Override
    public final void visitIincInsn(int aNumber, int anInt)
    {
        delegate.visitIincInsn(aNumber, anInt);
        super.visitIincInsn(aNumber, anInt);
    }

    @Override
    public final void visitLineNumber(CodeAttribute fx)
    {
        delegate.visitLineNumber(fx);
        super.visitLineNumber(fx);
    }
}
