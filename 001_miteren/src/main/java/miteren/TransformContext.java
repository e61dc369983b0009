/*
 * Records a class's visit events into public fields and lists, then accept replays them in order
 * into another ClassScanner, so transforms can edit the class in between. Fields and methods are
 * kept as FieldInfo and MethodContext objects that receive their own member events and replay them
 * through their own accept. Class-level annotations are stored in a FieldInfo holder, which reuses
 * its storage and replay, and an adapter in accept routes them back to the class visitor.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.Opcodes;

/**
 * A class in the tree model (the shaded ASM ClassNode): filled by visiting it, changed by the
 * transforms, written by accept. Module descriptors are not kept.
 */
public class TransformContext extends ClassScanner
{
	public int version;
	public int access;
	public String name;
	public String signature;
	public String superName;
	/**
	 * Starts as an empty list so that accept's toArray works even if visit is never called.
	 */
	public List interfaces = new ArrayList();
	public String sourceFile;
	public String sourceDebug;
	public String outerClass;
	public String outerMethod;
	public String outerMethodDesc;
	/**
	 * The class's own annotations, kept as a field's are.
	 */
	public final FieldInfo annotations = new FieldInfo(0, null, null, null, null);
	/**
	 * Stays null until the first attribute arrives, and accept skips it while null; nestMembers
	 * works the same way.
	 */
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
		super(Opcodes.ASM7);
	}

	@Override
	public void visit(final int version, final int access, final String name, final String signature, final String superName, final String[] interfaces)
	{
		this.version = version;
		this.access = access;
		this.name = name;
		this.signature = signature;
		this.superName = superName;
		// Copying into a new ArrayList keeps the list resizable for transforms, since
		// Arrays.asList alone is fixed-size; a null array gives an empty list.
		this.interfaces = interfaces == null ? new ArrayList() : new ArrayList(Arrays.asList(interfaces));
	}

	@Override
	public void visitSource(final String source, final String debug)
	{
		sourceFile = source;
		sourceDebug = debug;
	}

	@Override
	public ModuleVisitorBase visitModule(final String name, final int access, final String version)
	{
		// Returning null gives the caller no visitor for the module's contents, so nothing about
		// the module is recorded.
		return null;
	}

	@Override
	public void visitNestHost(final String nestHost)
	{
		nestHostClass = nestHost;
	}

	@Override
	public void visitOuterClass(final String owner, final String name, final String descriptor)
	{
		outerClass = owner;
		outerMethod = name;
		outerMethodDesc = descriptor;
	}

	@Override
	public AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
	{
		return annotations.visitAnnotation(descriptor, visible);
	}

	@Override
	public AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return annotations.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
	}

	@Override
	public void visitAttribute(final NamedNode attribute)
	{
		if (attributes == null)
			attributes = new ArrayList(1);
		attributes.add(attribute);
	}

	@Override
	public void visitNestMember(final String nestMember)
	{
		if (nestMembers == null)
			nestMembers = new ArrayList();
		nestMembers.add(nestMember);
	}

	@Override
	public void visitInnerClass(final String name, final String outerName, final String innerName, final int access)
	{
		// The int access is autoboxed to Integer here, and accept unboxes it again through its
		// (Integer) cast.
		innerClasses.add(new Object[] { name, outerName, innerName, access });
	}

	@Override
	public FieldEventVisitor visitField(final int access, final String name, final String descriptor, final String signature, final Object value)
	{
		// The same object is stored and returned, so the field's later annotation and attribute
		// events land in the stored entry.
		final FieldInfo field = new FieldInfo(access, name, descriptor, signature, value);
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
	public void accept(final ClassScanner visitor)
	{
		// The replay runs visit first, then source, nest host, outer class, annotations,
		// attributes, nest members, inner classes, fields, methods and visitEnd, the order ASM's
		// ClassVisitor requires. An interfaces entry that is not a String would make toArray throw
		// ArrayStoreException.
		visitor.visit(version, access, name, signature, superName, (String[]) interfaces.toArray(new String[0]));
		// Source is skipped only when both values are null, so a debug string without a file name
		// is still replayed.
		if (sourceFile != null || sourceDebug != null)
			visitor.visitSource(sourceFile, sourceDebug);
		if (nestHostClass != null)
			visitor.visitNestHost(nestHostClass);
		// Only the owner decides; outerMethod and outerMethodDesc may be null and are passed along
		// as they are.
		if (outerClass != null)
			visitor.visitOuterClass(outerClass, outerMethod, outerMethodDesc);
		// acceptAnnotations calls this field-shaped adapter, which forwards each annotation to the
		// class visitor and hands back its AnnotationHandler, so stored values fill the class's
		// annotations.
		annotations.acceptAnnotations(new FieldEventVisitor(Opcodes.ASM7)
		{
			@Override
			public AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
			{
				return visitor.visitAnnotation(descriptor, visible);
			}

			@Override
			public AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
			{
				return visitor.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
			}
		});
		if (attributes != null)
			for (final Object attribute : attributes)
				visitor.visitAttribute((NamedNode) attribute);
		if (nestMembers != null)
			for (final Object member : nestMembers)
				visitor.visitNestMember((String) member);
		for (final Object entry : innerClasses)
		{
			final Object[] inner = (Object[]) entry;
			visitor.visitInnerClass((String) inner[0], (String) inner[1], (String) inner[2], (Integer) inner[3]);
		}
		// Each member replays its own events into the same class visitor, fields before methods.
		for (final Object field : fields)
			((FieldInfo) field).accept(visitor);
		for (final Object method : methods)
			((MethodContext) method).accept(visitor);
		visitor.visitEnd();
	}
}
