/*
 * Base field visitor that forwards each event to an optional delegate. Subclasses override only
 * the events they change and call super for the rest.
 */
package miteren;

/**
 * Field visitor base (the shaded ASM FieldVisitor): every call is passed on to the delegate when
 * one is set.
 */
public abstract class FieldEventVisitor
{
	public final int api;
	/**
	 * Public and mutable: FieldEntry sets it to null after visitEnd to stop forwarding.
	 */
	public FieldEventVisitor delegate;

	public FieldEventVisitor(final int api)
	{
		this(api, null);
	}

	public FieldEventVisitor(final int api, final FieldEventVisitor delegate)
	{
		this.api = api;
		this.delegate = delegate;
	}

	public AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
	{
		// With no delegate this returns null, so the caller gets no visitor for the annotation's
		// values.
		return delegate != null ? delegate.visitAnnotation(descriptor, visible) : null;
	}

	public AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return delegate != null ? delegate.visitTypeAnnotation(typeRef, typePath, descriptor, visible) : null;
	}

	public void visitAttribute(final NamedNode attribute)
	{
		if (delegate != null)
			delegate.visitAttribute(attribute);
	}

	public void visitEnd()
	{
		if (delegate != null)
			delegate.visitEnd();
	}
}
