/*
 * Stores a field's header from its constructor and collects annotations and attributes as visitor
 * events arrive. It uses no delegate, so nothing is forwarded while collecting. accept later
 * replays the stored field into a ClassScanner in a fixed order: header, annotations, attributes,
 * then end.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;

/**
 * A field of a class in the tree model: header, constant value, annotations and attributes.
 */
public class FieldInfo extends FieldEventVisitor
{
	public int access;
	public String name;
	public String descriptor;
	public String signature;
	public Object value;
	public List visibleAnnotations;
	public List invisibleAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List attrs;

	public FieldInfo(final int access, final String name, final String descriptor, final String signature, final Object value)
	{
		// Goes through the one-argument constructor, so delegate stays null and every override
		// stores rather than forwards.
		super(Opcodes.ASM7);
		this.access = access;
		this.name = name;
		this.descriptor = descriptor;
		this.signature = signature;
		this.value = value;
	}

	@Override
	public AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
	{
		final AnnotationInfo annotation = new AnnotationInfo(descriptor);
		// Lists are created only on first use, with room for one item. A null list means none were
		// seen, and acceptAnnotations skips it.
		if (visible)
		{
			if (visibleAnnotations == null)
				visibleAnnotations = new ArrayList(1);
			visibleAnnotations.add(annotation);
		}
		else
		{
			if (invisibleAnnotations == null)
				invisibleAnnotations = new ArrayList(1);
			invisibleAnnotations.add(annotation);
		}
		// The caller fills the returned record with the annotation's values.
		return annotation;
	}

	@Override
	public AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		final TypeAnnotationInfo annotation = new TypeAnnotationInfo(typeRef, typePath, descriptor);
		if (visible)
		{
			if (visibleTypeAnnotations == null)
				visibleTypeAnnotations = new ArrayList(1);
			visibleTypeAnnotations.add(annotation);
		}
		else
		{
			if (invisibleTypeAnnotations == null)
				invisibleTypeAnnotations = new ArrayList(1);
			invisibleTypeAnnotations.add(annotation);
		}
		return annotation;
	}

	@Override
	public void visitAttribute(final NamedNode attribute)
	{
		if (attrs == null)
			attrs = new ArrayList(1);
		attrs.add(attribute);
	}

	/**
	 * There is nothing to finish and no delegate to tell, so this is left empty.
	 */
	@Override
	public void visitEnd()
	{
	}

	public void accept(final ClassScanner visitor)
	{
		final FieldEventVisitor fv = visitor.visitField(access, name, descriptor, signature, value);
		// A null visitor means the receiver skips this field, so neither annotations nor visitEnd
		// are sent.
		if (fv == null)
			return;
		acceptAnnotations(fv);
		fv.visitEnd();
	}

	/**
	 * Replays the annotations, then the attributes (a class's own annotations are kept in one of
	 * these too).
	 */
	void acceptAnnotations(final FieldEventVisitor fv)
	{
		// Pass 0 replays the visible lists and pass 1 the invisible ones, with v == 0 as the
		// visible flag. The order is visible annotations, visible type annotations, invisible
		// annotations, invisible type annotations.
		for (int v = 0; v < 2; ++v)
		{
			final List annotations = v == 0 ? visibleAnnotations : invisibleAnnotations;
			if (annotations != null)
				for (final AnnotationInfo a : (List<AnnotationInfo>) annotations)
					AsmUtil.acceptAnnotation(a, fv.visitAnnotation(a.descriptor, v == 0));
			final List typeAnnotations = v == 0 ? visibleTypeAnnotations : invisibleTypeAnnotations;
			if (typeAnnotations != null)
				for (final TypeAnnotationInfo a : (List<TypeAnnotationInfo>) typeAnnotations)
					AsmUtil.acceptAnnotation(a, fv.visitTypeAnnotation(a.typeRef, a.typePath, a.descriptor, v == 0));
		}
		// Attributes go last, after every annotation.
		if (attrs != null)
			for (final Object attr : attrs)
				fv.visitAttribute((NamedNode) attr);
	}
}
