package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class in the tree model (the shaded ASM ClassNode): filled by visiting it, changed by the
 * transforms, written by accept. Module descriptors are not kept.
 */
public class TransformContext extends DelegatingVisitor3
{
	public int version;
	public int access;
	public String name;
	public String signature;
	public String superName;
	public List interfaces = new ArrayList();
	public String sourceFile;
	public String sourceDebug;
	public String outerClass;
	public String outerMethod;
	public String outerMethodDesc;
	public List visibleAnnotations;
	public List invisibleAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List attributes;
	/**
	 * Entries are Object[] { name, outerName, innerName, access }.
	 */
	public List innerClasses = new ArrayList();
	public String nestHostClass;
	public List nestMembers;
	public List fields = new ArrayList();
	public List methods = new ArrayList();

	public TransformContext()
	{
		super(458752);
	}

	@Override
	public void visitHeader(final int version, final int access, final String name, final String signature, final String superName, final String[] interfaces)
	{
		this.version = version;
		this.access = access;
		this.name = name;
		this.signature = signature;
		this.superName = superName;
		this.interfaces = interfaces == null ? new ArrayList() : new ArrayList(Arrays.asList(interfaces));
	}

	@Override
	public void visitSource(final String source, final String debug)
	{
		sourceFile = source;
		sourceDebug = debug;
	}

	@Override
	public DelegatingVisitor visitTypeAnnotationDefault(final String name, final int access, final String version)
	{
		return null;
	}

	@Override
	public void visitNestHost(final String nestHost)
	{
		nestHostClass = nestHost;
	}

	@Override
	public void visitNestMember(final String owner, final String name, final String descriptor)
	{
		outerClass = owner;
		outerMethod = name;
		outerMethodDesc = descriptor;
	}

	@Override
	public DelegatingVisitor2 visitAnnotation(final String descriptor, final boolean visible)
	{
		final AnnotationCollector2 annotation = new AnnotationCollector2(descriptor);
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
		return annotation;
	}

	@Override
	public DelegatingVisitor2 visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		final AnnotatedVisitor annotation = new AnnotatedVisitor(typeRef, typePath, descriptor);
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
	public void visitCode(final NamedNode attribute)
	{
		if (attributes == null)
			attributes = new ArrayList(1);
		attributes.add(attribute);
	}

	@Override
	public void visitSource(final String nestMember)
	{
		if (nestMembers == null)
			nestMembers = new ArrayList();
		nestMembers.add(nestMember);
	}

	@Override
	public void visitInnerClass(final String name, final String outerName, final String innerName, final int access)
	{
		innerClasses.add(new Object[] { name, outerName, innerName, access });
	}

	@Override
	public FieldEventVisitor visitField(final int access, final String name, final String descriptor, final String signature, final Object value)
	{
		final AnnotationCollector field = new AnnotationCollector(access, name, descriptor, signature, value);
		fields.add(field);
		return field;
	}

	@Override
	public NodeVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
	{
		final MethodContext method = new MethodContext(access, name, descriptor, signature, exceptions);
		methods.add(method);
		return method;
	}

	@Override
	public void visitEnd()
	{
	}

	/**
	 * Replays the class into the visitor.
	 */
	public void accept(final DelegatingVisitor3 visitor)
	{
		visitor.visitHeader(version, access, name, signature, superName, (String[]) interfaces.toArray(new String[0]));
		if (sourceFile != null || sourceDebug != null)
			visitor.visitSource(sourceFile, sourceDebug);
		if (nestHostClass != null)
			visitor.visitNestHost(nestHostClass);
		if (outerClass != null)
			visitor.visitNestMember(outerClass, outerMethod, outerMethodDesc);
		for (int v = 0; v < 2; ++v)
		{
			final List annotations = v == 0 ? visibleAnnotations : invisibleAnnotations;
			if (annotations != null)
				for (final AnnotationCollector2 a : (List<AnnotationCollector2>) annotations)
					AsmUtil.acceptAnnotation(a, visitor.visitAnnotation(a.name, v == 0));
			final List typeAnnotations = v == 0 ? visibleTypeAnnotations : invisibleTypeAnnotations;
			if (typeAnnotations != null)
				for (final AnnotatedVisitor a : (List<AnnotatedVisitor>) typeAnnotations)
					AsmUtil.acceptAnnotation(a, visitor.visitTypeAnnotation(a.access, a.owner, a.name, v == 0));
		}
		if (attributes != null)
			for (final Object attribute : attributes)
				visitor.visitCode((NamedNode) attribute);
		if (nestMembers != null)
			for (final Object member : nestMembers)
				visitor.visitSource((String) member);
		for (final Object entry : innerClasses)
		{
			final Object[] inner = (Object[]) entry;
			visitor.visitInnerClass((String) inner[0], (String) inner[1], (String) inner[2], (Integer) inner[3]);
		}
		for (final Object field : fields)
			((AnnotationCollector) field).accept(visitor);
		for (final Object method : methods)
			((MethodContext) method).accept(visitor);
		visitor.visitEnd();
	}
}
