/*
 * Wraps another AnnotationHandler and checks each annotation visit before forwarding it. Every
 * call first runs AsmUtil.checkState, element names go through checkName, and enum and
 * nested-annotation descriptors go through checkDescriptor. Nested arrays and annotations are
 * wrapped in new validators, so the checks reach every level. visitEnd records completion in ended
 * after its own state check.
 */
package miteren;

import org.objectweb.asm.Opcodes;

/**
 * Checks the arguments and call order of annotation visits before passing them on.
 */
public class ValidatingAnnotationVisitor extends AnnotationHandler
{
    /**
     * False for validators wrapping array contents, and true for the top level and for nested
     * annotations.
     */
    public final boolean visible;
    
    public ValidatingAnnotationVisitor(AnnotationHandler av) { this(av, true); }
    
    /**
     * Set once {@link #visitEnd()} has been called.
     */
    public boolean ended;
    
    public ValidatingAnnotationVisitor(AnnotationHandler av, boolean visible)
    {
        super(Opcodes.ASM7, av);
        this.visible = visible;
    }

    @Override
    public final void visitEnum(String name, String descriptor, String value)
    {
        AsmUtil.checkState(this);
        AsmUtil.checkName(this, name);
        AsmUtil.checkDescriptor(49, descriptor);
        // A null enum constant name is rejected only after the name and descriptor checks have
        // passed.
        if (value == null) throw new IllegalArgumentException("Invalid enum value");
        super.visitEnum(name, descriptor, value);
    }

    @Override
    public final void visitValue(String name, Object value)
    {
        AsmUtil.checkState(this);
        AsmUtil.checkName(this, name);
        // Accepts only boxed primitives, String, Descriptor and one-dimensional primitive arrays,
        // so a String[] or Integer[] is rejected. A null value fails every instanceof test and is
        // rejected too.
        if (!(value instanceof Byte)
            && !(value instanceof Boolean)
            && !(value instanceof Character)
            && !(value instanceof Short)
            && !(value instanceof Integer)
            && !(value instanceof Long)
            && !(value instanceof Float)
            && !(value instanceof Double)
            && !(value instanceof String)
            && !(value instanceof Descriptor)
            && !(value instanceof byte[])
            && !(value instanceof boolean[])
            && !(value instanceof char[])
            && !(value instanceof short[])
            && !(value instanceof int[])
            && !(value instanceof long[])
            && !(value instanceof float[])
            && !(value instanceof double[]))
            throw new IllegalArgumentException("Invalid annotation value");
        // A Descriptor passes the type test but is still rejected when AsmUtil.sortOf reports 11.
        if (value instanceof Descriptor && AsmUtil.sortOf((Descriptor) value) == 11)
            throw new IllegalArgumentException("Invalid annotation value");
        super.visitValue(name, value);
    }

    @Override
    public final AnnotationHandler visitArray(String name)
    {
        AsmUtil.checkState(this);
        AsmUtil.checkName(this, name);
        // Wraps the delegate's array visitor with visible false, so the array's elements are
        // validated as well.
        return new ValidatingAnnotationVisitor(super.visitArray(name), false);
    }

    @Override
    public final void visitEnd()
    {
        AsmUtil.checkState(this);
        // ended is set only after checkState passes, and then the end is forwarded.
        ended = true;
        super.visitEnd();
    }

    @Override
    public final AnnotationHandler visitAnnotation(String name, String descriptor)
    {
        AsmUtil.checkState(this);
        AsmUtil.checkName(this, name);
        AsmUtil.checkDescriptor(49, descriptor);
        // Uses the one-argument constructor, so the nested annotation's validator has visible
        // true.
        return new ValidatingAnnotationVisitor(super.visitAnnotation(name, descriptor));
    }
}
