/*
 * Buffers a method's attributes, parameters, annotation default, annotations, parameter
 * annotations and type annotations while ended is false. Once reload marks the entry ended,
 * attribute and annotation events are forwarded to NodeVisitor instead. visitCode, findResource
 * and visitEnd each call DeobfMappingMap.linkMethod before going on, and visitEnd also drops the
 * delegate. A visible annotation named by DeobfMappingMap.getMcpVersion() goes to a single reused
 * EnumValueVisitor rather than to the lists. visitParameter and visitAnnotationDefault have no
 * forwarding branch, and with assertions enabled they throw once the entry has ended.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.Opcodes;

final class MethodEntry extends NodeVisitor implements ResourceProvider
{
	public List attributes;
	public String name;
	public AnnotationInfo annotationDefault;
	public String[] exceptions;
	public String desc;
	public List parameters;
	public String signature;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List invisibleAnnotations;
	/**
	 * Indexed by parameter number. Each array is only as long as the highest index seen plus one,
	 * and the slots of parameters that have no annotations stay null.
	 */
	public List[] visibleParameterAnnotations;
	public List[] invisibleParameterAnnotations;
	public List visibleAnnotations;
	/**
	 * Set by reload. From then on, attribute, annotation and type annotation events bypass the
	 * buffers and reach the superclass.
	 */
	public boolean ended;
	public final ClassRecorder owner;
	public int access;
	private EnumValueVisitor enumVisitor;
	
	public MethodEntry(ClassRecorder owner)
	{
		super(Opcodes.ASM6);
		this.owner = owner;
	}
	
	@Override
	public final void visitCode()
	{
		DeobfMappingMap.linkMethod(this);
		super.visitCode();
	}
	
	@Override
	public final AnnotationHandler findResource(String name, boolean parentsOnly)
	{
		DeobfMappingMap.linkMethod(this);
		// As in the field case, the parentsOnly flag becomes the visible argument of the
		// delegate's visitAnnotation.
		return this.delegate != null ? this.delegate.visitAnnotation(name, parentsOnly) : null;
	}
	
	@Override
	public final void visitAttribute(NamedNode attr)
	{
		if (!this.ended)
		{
			if (this.attributes == null)
				this.attributes = new ArrayList();
			this.attributes.add(attr);
		}
		else
			super.visitAttribute(attr);
	}
	
	@Override
	public final void visitParameter(String descriptor, int access)
	{
		if (!assertionsDisabled && this.ended)
			throw new AssertionError();
		// Parameters are appended in arrival order into a list made on the first call.
		if (this.parameters == null)
			this.parameters = new ArrayList();
		this.parameters.add(new ParameterNode(descriptor, access));
	}
	
	@Override
	public final AnnotationHandler visitParameterAnnotation(int parameter, String annotationName, boolean visible)
	{
		if (!this.ended)
		{
			List[] list;
			if (visible)
			{
				// Grows the array to parameter + 1 only when it is too short. For example, with
				// length 2 and parameter 4, Arrays.copyOf gives length 5, keeps slots 0 and 1, and
				// leaves slots 2 to 4 null.
				if (this.visibleParameterAnnotations == null)
					this.visibleParameterAnnotations = new List[parameter + 1];
				else if (this.visibleParameterAnnotations.length <= parameter)
					this.visibleParameterAnnotations = Arrays.copyOf(this.visibleParameterAnnotations, parameter + 1);
				list = this.visibleParameterAnnotations;
			}
			else
			{
				if (this.invisibleParameterAnnotations == null)
					this.invisibleParameterAnnotations = new List[parameter + 1];
				else if (this.invisibleParameterAnnotations.length <= parameter)
					this.invisibleParameterAnnotations = Arrays.copyOf(this.invisibleParameterAnnotations, parameter + 1);
				list = this.invisibleParameterAnnotations;
			}
			List items;
			// The list for one parameter is made on its first annotation with capacity 1, and
			// later annotations on that same parameter are appended to it.
			if ((items = list[parameter]) == null)
				list[parameter] = items = new ArrayList(1);
			
			AnnotationInfo collector = new AnnotationInfo(annotationName);
			items.add(collector);
			return collector;
		}
		return super.visitParameterAnnotation(parameter, annotationName, visible);
	}
	
	@Override
	public final AnnotationHandler visitAnnotationDefault()
	{
		if (!assertionsDisabled && this.ended)
			throw new AssertionError();
		// Each call replaces any earlier default collector, and the returned handler is the one
		// now stored.
		return this.annotationDefault = new AnnotationInfo("");
	}
	
	@Override
	public final void visitEnd()
	{
		DeobfMappingMap.linkMethod(this);
		super.visitEnd();
		// Clearing delegate after the method's end makes later findResource calls return null.
		this.delegate = null;
	}
	
	@Override
	public final void reload()
	{
		this.ended = true;
		DeobfMappingMap.clearMethodEntry(this);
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
	public final AnnotationHandler visitAnnotation(String annotationName, boolean visible)
	{
		// The check short-circuits, so invisible annotations are never compared with
		// getMcpVersion() and are always stored or forwarded.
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
		// Made once and then reused, so every matching annotation on this method returns the same
		// handler after setNameAndFlag updates it.
		if (this.enumVisitor == null)
			this.enumVisitor = new EnumValueVisitor(this);
		DeobfMappingMap.setNameAndFlag(this.enumVisitor, annotationName, visible);
		return this.enumVisitor;
	}
	
	private static boolean assertionsDisabled = !SideDetector.class.desiredAssertionStatus();
}
