/*
 * Wraps an AnnotationHandler so that plain values pass through AsmUtil.mapValue and the
 * descriptors of nested annotations and enums through AsmUtil.mapInternal. Nested array and
 * annotation visitors are wrapped as well.
 */
package miteren;

/**
 * Passes values and the descriptors of nested annotations and enum values through the mapper before
 * delegating.
 */
public class RemappingAnnotationAdapter extends AnnotationHandler {
    private Remapper mapper;

    public RemappingAnnotationAdapter(int api, AnnotationHandler delegate, Remapper mapper) {
        super(api, delegate);
        this.mapper = mapper;
    }

    @Override
    public final void visitValue(String name, Object value) {
        super.visitValue(name, AsmUtil.mapValue(this.mapper, value));
    }

    @Override
    public final AnnotationHandler visitArray(String name) {
        AnnotationHandler visitor = super.visitArray(name);
        // A null visitor stays null, so that nested content is skipped. If the delegate returns
        // itself, this adapter is reused. Any other visitor gets a new adapter with the same api
        // and mapper.
        if (visitor == null) {
            return null;
        } else if (visitor == this.delegate) {
            return this;
        } else {
            return new RemappingAnnotationAdapter(super.api, visitor, this.mapper);
        }
    }

    @Override
    public final AnnotationHandler visitAnnotation(String name, String descriptor) {
        AnnotationHandler visitor = super.visitAnnotation(name, AsmUtil.mapInternal(this.mapper, descriptor));
        if (visitor == null) {
            return null;
        } else if (visitor == this.delegate) {
            return this;
        } else {
            return new RemappingAnnotationAdapter(super.api, visitor, this.mapper);
        }
    }

    @Override
    public final void visitEnum(String name, String descriptor, String value) {
        super.visitEnum(name, AsmUtil.mapInternal(this.mapper, descriptor), value);
    }
}
