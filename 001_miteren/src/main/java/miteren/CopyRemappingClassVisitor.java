/*
 * Copies a class into its parent ClassScanner under a new name: each class-level event is
 * forwarded with its type names and descriptors passed through GLStateUtil against the mapper and
 * owner set at construction. Field and method events return wrapping visitors that receive this
 * instance, so their contents are remapped with the same mapper and owner.
 */
package miteren;

import org.objectweb.asm.Opcodes;

class CopyRemappingClassVisitor extends ClassScanner
{
	public final String owner;
	public final ClassRemapTransform mapper;

	@Override
	public final FieldEventVisitor visitField(int access, String name, String desc, String signature, Object value)
	{
		return new CopyRemappingFieldVisitor(this, super.visitField(access, name, GLStateUtil.remapDesc(this.mapper, desc, this.owner), signature, value));
	}

	@Override
	public final void visitOuterClass(String owner, String name, String desc)
	{
		super.visitOuterClass(GLStateUtil.remapClassName(this.mapper, owner, this.owner), name, GLStateUtil.remapDesc(this.mapper, desc, this.owner));
	}

	@Override
	public final AnnotationHandler visitAnnotation(String desc, boolean visible)
	{
		return super.visitAnnotation(GLStateUtil.remapDesc(this.mapper, desc, this.owner), visible);
	}

	@Override
	public final NodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
	{
		// Wrapping in CopyRemappingMethodVisitor remaps the method body too; the method name itself
		// is left as is.
		return new CopyRemappingMethodVisitor(this, super.visitMethod(access, name, GLStateUtil.remapDesc(this.mapper, desc, this.owner), signature, exceptions));
	}

	@Override
	public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
	{
		// The incoming name is discarded and owner is written in its place, so the emitted class
		// always carries the owner name.
		super.visit(version, access, this.owner, signature, superName, interfaces);
	}

	public CopyRemappingClassVisitor(ClassRemapTransform mapper, ClassScanner parent, String owner)
	{
		super(Opcodes.ASM6, parent);
		this.mapper = mapper;
		this.owner = owner;
	}

	@Override
	public final void visitInnerClass(String name, String outerName, String innerName, int access)
	{
		// A null outerName or innerName stays null instead of going through remapClassName.
		super.visitInnerClass(GLStateUtil.remapClassName(this.mapper, name, this.owner), outerName != null ? GLStateUtil.remapClassName(this.mapper, outerName, this.owner) : null, innerName != null ? GLStateUtil.remapClassName(this.mapper, innerName, this.owner) : null, access);
	}
}
