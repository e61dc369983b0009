/*
 * Collects a field's attributes, annotations and type annotations into per-kind lists while the
 * entry is open. Once reload has set ended, it passes the same events up to FieldEventVisitor
 * instead. A visible annotation whose name equals DeobfMappingMap.getMcpVersion() is not stored
 * but is routed to one shared EnumValueVisitor, which setNameAndFlag re-targets on each use.
 * findResource and visitEnd both hand this entry to DeobfMappingMap.linkField before reaching the
 * delegate, and visitEnd then drops the delegate, so later findResource calls return null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;

final class FieldEntry extends FieldEventVisitor implements ResourceProvider
{
	/**
	 * Created on the first matching visible annotation and reused for each later one, so every
	 * such call returns the same handler object.
	 */
	private EnumValueVisitor enumVisitor;
	/**
	 * False until reload runs; while false, events are buffered in this entry's lists, and
	 * afterwards they go to the superclass.
	 */
	public boolean ended;
	public final ClassRecorder owner;
	public List attributes;
	public String name;
	public List invisibleAnnotations;
	public String desc;
	public String signature;
	public List invisibleTypeAnnotations;
	public List visibleTypeAnnotations;
	public List visibleAnnotations;
	public int access;
	public Object value;

	private static boolean assertionsDisabled = !SideDetector.class.desiredAssertionStatus();

	@Override
	public final void visitAttribute(NamedNode node)
	{
		if (!this.ended)
		{
			// Lists start null and are made on first use, so a field that has no attributes or
			// annotations keeps null here rather than an empty list.
			if (this.attributes == null)
				this.attributes = new ArrayList();
			this.attributes.add(node);
		}
		else
			super.visitAttribute(node);
	}

	@Override
	public final AnnotationHandler findResource(String name, boolean parentsOnly)
	{
		DeobfMappingMap.linkField(this);
		// The parentsOnly flag is passed on as the visible argument of the delegate's
		// visitAnnotation.
		return this.delegate != null ? this.delegate.visitAnnotation(name, parentsOnly) : null;
	}

	@Override
	public final AnnotationHandler visitAnnotation(String annotationName, boolean visible)
	{
		if (!visible || !annotationName.equals(DeobfMappingMap.getMcpVersion()))
		{
			if (!this.ended)
			{
				AnnotationInfo va = new AnnotationInfo(annotationName);
				if (visible)
				{
					if (this.visibleAnnotations == null)
						this.visibleAnnotations = new ArrayList();
					this.visibleAnnotations.add(va);
					return va;
				}
				if (this.invisibleAnnotations == null)
					this.invisibleAnnotations = new ArrayList();
				this.invisibleAnnotations.add(va);
				return va;
			}
			return super.visitAnnotation(annotationName, visible);
		}
		if (!assertionsDisabled && this.ended)
			throw new AssertionError();
		if (this.enumVisitor == null)
			this.enumVisitor = new EnumValueVisitor(this);
		DeobfMappingMap.setNameAndFlag(this.enumVisitor, annotationName, visible);
		return this.enumVisitor;
	}

	@Override
	public final AnnotationHandler visitTypeAnnotation(int targetType, MaskedBytes path, String alias, boolean visible)
	{
		if (!this.ended)
		{
			TypeAnnotationInfo va = new TypeAnnotationInfo(targetType, path, alias);
			if (visible)
			{
				if (this.visibleTypeAnnotations == null)
					this.visibleTypeAnnotations = new ArrayList();
				this.visibleTypeAnnotations.add(va);
			}
			else
			{
				if (this.invisibleTypeAnnotations == null)
					this.invisibleTypeAnnotations = new ArrayList();
				this.invisibleTypeAnnotations.add(va);
			}
			return va;
		}
		return super.visitTypeAnnotation(targetType, path, alias, visible);
	}

	@Override
	public final void visitEnd()
	{
		DeobfMappingMap.linkField(this);
		super.visitEnd();
		this.delegate = null;
	}

	@Override
	public final void reload()
	{
		this.ended = true;
		DeobfMappingMap.clearFieldEntry(this);
	}

	public FieldEntry(ClassRecorder owner)
	{
		super(Opcodes.ASM6);
		this.owner = owner;
	}
}
