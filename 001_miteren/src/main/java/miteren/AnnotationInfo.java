/*
 * Builds a plain tree of annotation values from visitor callbacks. Each visit method creates the
 * values list on first use, adds the element name when a descriptor is set, and then adds the
 * value. Enum constants become two-element string arrays, and primitive arrays go through the
 * matching GLStateUtil converter. Nested annotations become new AnnotationInfo children, and
 * arrays become a fresh list filled by a descriptor-less child. Each child visitor it returns
 * writes into this same tree, so a child's part is complete only after that child has been fully
 * visited.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;

/**
 * With a descriptor set, values holds name and value pairs. Without one (an array), it holds only
 * values, which is why the first capacity is 2 or 1.
 */
public class AnnotationInfo extends AnnotationHandler
{
    public List values;
    public String descriptor;
    
    @Override
    public final void visitEnum(final String name, final String descriptor, final String value) {
        if (this.values == null) {
            this.values = new ArrayList((this.descriptor != null) ? 2 : 1);
        }
        if (this.descriptor != null) {
            this.values.add(name);
        }
        this.values.add(new String[] { descriptor, value });
    }
    
    /**
     * The int argument is ignored, and the superclass always gets ASM7.
     */
    public AnnotationInfo(final int n, final String name) {
        super(Opcodes.ASM7);
        this.descriptor = name;
    }
    
    public AnnotationInfo(final String s) {
        this(Opcodes.ASM7, s);
        // A subclass using this constructor gets IllegalStateException, so only AnnotationInfo
        // itself can be built this way.
        if (this.getClass() != AnnotationInfo.class) {
            throw new IllegalStateException();
        }
    }
    
    @Override
    public final AnnotationHandler visitAnnotation(final String name, final String descriptor) {
        if (this.values == null) {
            this.values = new ArrayList((this.descriptor != null) ? 2 : 1);
        }
        if (this.descriptor != null) {
            this.values.add(name);
        }
        // The child keeps its descriptor, so its own list will hold name and value pairs.
        final AnnotationInfo nested = new AnnotationInfo(descriptor);
        this.values.add(nested);
        return nested;
    }
    
    @Override
    public final void visitEnd() {
    }
    
    @Override
    public final AnnotationHandler visitArray(final String s) {
        if (this.values == null) {
            this.values = new ArrayList((this.descriptor != null) ? 2 : 1);
        }
        if (this.descriptor != null) {
            this.values.add(s);
        }
        final ArrayList<Object> list = new ArrayList<Object>();
        this.values.add(list);
        // The child has no descriptor and holds the same list object just added here, so its bare
        // values land directly inside this annotation's entry.
        return new AnnotationInfo(list);
    }
    
    public AnnotationInfo(final List list) {
        super(Opcodes.ASM7);
        this.values = list;
    }
    
    @Override
    public final void visitValue(final String s, final Object o) {
        if (this.values == null) {
            this.values = new ArrayList((this.descriptor != null) ? 2 : 1);
        }
        if (this.descriptor != null) {
            this.values.add(s);
        }
        // For example, an int[] {1, 2} is stored as whatever GLStateUtil.intList returns, not as
        // the raw array; values that are not primitive arrays are added unchanged.
        if (o instanceof byte[]) {
            this.values.add(GLStateUtil.byteList((byte[])o));
        }
        else if (o instanceof boolean[]) {
            this.values.add(GLStateUtil.booleanList((boolean[])o));
        }
        else if (o instanceof short[]) {
            this.values.add(GLStateUtil.shortList((short[])o));
        }
        else if (o instanceof char[]) {
            this.values.add(GLStateUtil.charList((char[])o));
        }
        else if (o instanceof int[]) {
            this.values.add(GLStateUtil.intList((int[])o));
        }
        else if (o instanceof long[]) {
            this.values.add(GLStateUtil.longList((long[])o));
        }
        else if (o instanceof float[]) {
            this.values.add(GLStateUtil.floatList((float[])o));
        }
        else if (o instanceof double[]) {
            this.values.add(GLStateUtil.doubleList((double[])o));
        }
        else {
            this.values.add(o);
        }
    }
}
