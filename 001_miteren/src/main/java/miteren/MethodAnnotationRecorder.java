package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a method's attributes and annotations as records until reload sets ended. After that, most
 * visits go straight to the superclass.
 */
final class MethodAnnotationRecorder extends NodeVisitor implements ResourceProvider
{
	public List attributes;
	public String name;
	public AnnotationInfo returnValue;
	public String[] descriptors;
	public String desc;
	public List exceptions;
	public String signature;
	public List visibleAnnotations;
	public List annotationsList;
	public List parameterAnnotations;
	public List[] typeAnnotationLists;
	public List[] paramAnnotationLists;
	public List typeAnnotations;
	public boolean ended;
	public final ClassRecorder context;
	public int maxStack;
	private EnumValueVisitor methodOwner;
	
	public MethodAnnotationRecorder(ClassRecorder ctx)
	{
		super(393216);
		this.context = ctx;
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
		// Unlike the other visits, this never forwards to super. It must only run before reload.
		if (!assertionsDisabled && this.ended)
			throw new AssertionError();
		if (this.exceptions == null)
			this.exceptions = new ArrayList();
		this.exceptions.add(new ParameterNode(descriptor, access));
	}
	
	@Override
	public final AnnotationHandler visitParameterAnnotation(int parameter, String annotationName, boolean visible)
	{
		if (!this.ended)
		{
			List[] list;
			if (visible)
			{
				// The per-parameter arrays grow to parameter + 1 and keep the existing lists. For
				// example, parameter 2 on a length-1 array copies it to length 3, and slots never
				// visited stay null.
				if (this.typeAnnotationLists == null)
					this.typeAnnotationLists = new List[parameter + 1];
				else if (this.typeAnnotationLists.length <= parameter)
					this.typeAnnotationLists = Arrays.copyOf(this.typeAnnotationLists, parameter + 1);
				// Visible parameter annotations go to typeAnnotationLists and the others to
				// paramAnnotationLists.
				list = this.typeAnnotationLists;
			}
			else
			{
				if (this.paramAnnotationLists == null)
					this.paramAnnotationLists = new List[parameter + 1];
				else if (this.paramAnnotationLists.length <= parameter)
					this.paramAnnotationLists = Arrays.copyOf(this.paramAnnotationLists, parameter + 1);
				list = this.paramAnnotationLists;
			}
			List items;
			// Each parameter's list is created on first use with capacity 1, since most parameters
			// carry few annotations.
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
		// Each call replaces any earlier default collector. The empty name marks it as a default
		// value rather than a named annotation.
		return this.returnValue = new AnnotationInfo("");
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
			// Visible records go to visibleAnnotations and the rest to annotationsList.
			if (visible)
			{
				if (this.visibleAnnotations == null)
					this.visibleAnnotations = new ArrayList();
				this.visibleAnnotations.add(va);
			}
			else
			{
				if (this.annotationsList == null)
					this.annotationsList = new ArrayList();
				this.annotationsList.add(va);
			}
			return va;
		}
		return super.visitTypeAnnotation(targetType, path, alias, visible);
	}
	
	@Override
	public final AnnotationHandler visitAnnotation(String annotationName, boolean visible)
	{
		// Same split as in the class recorder: a visible annotation named like the MCP version
		// goes to the reused EnumValueVisitor, and all others are recorded.
		if (!visible || !annotationName.equals(DeobfMappingMap.getMcpVersion()))
		{
			if (!this.ended)
			{
				AnnotationInfo va = new AnnotationInfo(annotationName);
				// Visible annotations go to typeAnnotations and invisible ones to
				// parameterAnnotations.
				if (visible)
				{
					if (this.typeAnnotations == null)
						this.typeAnnotations = new ArrayList();
					this.typeAnnotations.add(va);
					return va;
				}
				if (this.parameterAnnotations == null)
					this.parameterAnnotations = new ArrayList();
				this.parameterAnnotations.add(va);
				return va;
			}
			return super.visitAnnotation(annotationName, visible);
		}
		if (!assertionsDisabled && this.ended)
			throw new AssertionError();
		if (this.methodOwner == null)
			this.methodOwner = new EnumValueVisitor(this);
		DeobfMappingMap.setNameAndFlag(this.methodOwner, annotationName, visible);
		return this.methodOwner;
	}
	
	/**
	 * The assertion switch is read from SideDetector, not from this class.
	 */
	private static boolean assertionsDisabled = !SideDetector.class.desiredAssertionStatus();
}
