/*
 * Forwards method events to a parent NodeVisitor after rewriting class names, descriptors, frame
 * entries and class-typed constants. It does this through GLStateUtil, using the mapper and owner
 * read from the CopyRemappingClassVisitor it was built with. Member names, local variable names,
 * signatures, labels and counts pass through unchanged. A class visitor creates one of these for
 * each method it sees, so every method in the copied class shares the same mapping state.
 */
package miteren;

import org.objectweb.asm.Opcodes;

/**
 * Method-level partner of CopyRemappingClassVisitor: rewrites type names in instructions and metadata
 * through the class visitor's mapper and owner before passing them on.
 */
class CopyRemappingMethodVisitor extends NodeVisitor
{
	/**
	 * Read on every event for its mapper and owner fields and never replaced, so all rewrites in a
	 * method use one mapping.
	 */
	private CopyRemappingClassVisitor remapper;

	@Override
	public final void visitMultiANewArrayInsn(String desc, int dims)
	{
		super.visitMultiANewArrayInsn(GLStateUtil.remapDesc(this.remapper.mapper, desc, this.remapper.owner), dims);
	}

	@Override
	public final void visitLocalVariable(String name, String mapname, String signature, GraphNode start, GraphNode end, int index)
	{
		// Only the second String argument, mapname, is remapped as a descriptor; the variable
		// name, signature, labels and slot index are kept.
		super.visitLocalVariable(name, GLStateUtil.remapDesc(this.remapper.mapper, mapname, this.remapper.owner), signature, start, end, index);
	}

	@Override
	public final void visitTypeInsn(int mapname, String s)
	{
		// Here mapname is the int opcode and is kept as is; only s, an internal class name, is
		// remapped.
		super.visitTypeInsn(mapname, GLStateUtil.remapClassName(this.remapper.mapper, s, this.remapper.owner));
	}

	@Override
	public final AnnotationHandler visitTypeAnnotation(int typeRef, MaskedBytes typePath, String desc, boolean visible)
	{
		return super.visitTypeAnnotation(typeRef, typePath, GLStateUtil.remapDesc(this.remapper.mapper, desc, this.remapper.owner), visible);
	}

	@Override
	public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack)
	{
		// Both the local and stack arrays go through remapFrame, while nLocal and nStack are
		// passed on unchanged.
		super.visitFrame(type, nLocal, GLStateUtil.remapFrame(this.remapper.mapper, local, this.remapper.owner), nStack, GLStateUtil.remapFrame(this.remapper.mapper, stack, this.remapper.owner));
	}

	@Override
	public final void visitLdcInsn(Object obj)
	{
		// Only Descriptor constants are remapped; any other constant reaches the parent as given.
		if(obj instanceof Descriptor)
		{
			obj = GLStateUtil.remapTypeConstant(this.remapper.mapper, (Descriptor)obj, this.remapper.owner);
		}

		super.visitLdcInsn(obj);
	}

	public CopyRemappingMethodVisitor(CopyRemappingClassVisitor remapper, NodeVisitor parent)
	{
		super(Opcodes.ASM6, parent);
		this.remapper = remapper;
	}

	@Override
	public final void visitTryCatchBlock(GraphNode start, GraphNode end, GraphNode handler, String type)
	{
		// A null type is kept null rather than remapped.
		super.visitTryCatchBlock(start, end, handler, type != null ? GLStateUtil.remapClassName(this.remapper.mapper, type, this.remapper.owner) : null);
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface)
	{
		// The owner class and descriptor are remapped, but the method name is not.
		super.visitMethodInsn(opcode, GLStateUtil.remapClassName(this.remapper.mapper, owner, this.remapper.owner), name, GLStateUtil.remapDesc(this.remapper.mapper, desc, this.remapper.owner), isInterface);
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc)
	{
		super.visitFieldInsn(opcode, GLStateUtil.remapClassName(this.remapper.mapper, owner, this.remapper.owner), name, GLStateUtil.remapDesc(this.remapper.mapper, desc, this.remapper.owner));
	}
}
