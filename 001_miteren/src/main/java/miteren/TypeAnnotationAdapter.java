/*
 * Field visitor that checks each event before forwarding it. Every call first runs
 * AsmUtil.checkState, attributes must be non-null, and descriptors go through checkDescriptor with
 * 49. Annotation visitors returned by the delegate are wrapped in ValidatingAnnotationVisitor.
 */
package miteren;

public class TypeAnnotationAdapter extends FieldEventVisitor
{

  /** <code>true</code> if {@link #visitEnd()} has been called. */
  public boolean visited;

  public TypeAnnotationAdapter(final int api, final FieldEventVisitor delegate)
  {
    super(api, delegate);
  }

  @Override
  public final void visitAttribute(final NamedNode attribute)
  {
    AsmUtil.checkState(this);
    if (attribute == null) {
      throw new IllegalArgumentException("Invalid attribute (must not be null)");
    }
    super.visitAttribute(attribute);
  }

  @Override
  public final AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
  {
    AsmUtil.checkState(this);
    AsmUtil.checkDescriptor(49, descriptor);
    return new
        ValidatingAnnotationVisitor(
            super.visitAnnotation(descriptor, visible));
  }

  @Override
  public final AnnotationHandler visitTypeAnnotation(
      final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
  {
    AsmUtil.checkState(this);
    
    int sort;
    
    // Only type references whose sort, as typeRefSort reports it, equals 0x13 are accepted. Any
    // other sort fails with that sort in hex.
    if ((sort = AsmUtil.typeRefSort(new IntHolder(typeRef))) != 0x13)
    {
      throw new IllegalArgumentException(
              "Invalid type reference sort 0x" + Integer.toHexString(sort));
    }
    
    AsmUtil.checkTypeRef(typeRef);
    AsmUtil.checkDescriptor(49, descriptor);
    return new
        ValidatingAnnotationVisitor(
            super.visitTypeAnnotation(typeRef, typePath, descriptor, visible));
  }

  @Override
  public final void visitEnd()
  {
    AsmUtil.checkState(this);
    // visited is set before forwarding, so it is already true while the delegate handles visitEnd.
    visited = true;
    super.visitEnd();
  }
}
