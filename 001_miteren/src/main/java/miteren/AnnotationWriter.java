/*
 * Passes the program's annotation-handler callbacks on to an ASM AnnotationVisitor, forwarding
 * values, enums, nested annotations and arrays. Nested calls wrap the child visitor through of, so
 * when ASM returns a null child the handler is null and that subtree is dropped.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;

import org.objectweb.asm.Opcodes;

/**
 * Writes a visited annotation value through ASM's annotation visitor.
 */
final class AnnotationWriter extends AnnotationHandler
{
	public final AnnotationVisitor writer;

	private AnnotationWriter(final AnnotationVisitor writer)
	{
		// ASM7 is the API level handed to the AnnotationHandler superclass.
		super(Opcodes.ASM7);
		this.writer = writer;
	}

	/**
	 * Null when ASM gives no visitor, so the annotation is skipped.
	 */
	public static AnnotationWriter of(final AnnotationVisitor writer)
	{
		return writer == null ? null : new AnnotationWriter(writer);
	}

	@Override public final void visitValue(final String name, final Object value)
	{
		// Each value passes through ClassBuilder.toAsm before it reaches the ASM visitor.
		writer.visit(name, ClassBuilder.toAsm(value));
	}

	@Override public final void visitEnum(final String name, final String descriptor, final String value)
	{
		writer.visitEnum(name, descriptor, value);
	}

	@Override public final AnnotationHandler visitAnnotation(final String name, final String descriptor)
	{
		return of(writer.visitAnnotation(name, descriptor));
	}

	@Override public final AnnotationHandler visitArray(final String name)
	{
		return of(writer.visitArray(name));
	}

	@Override public final void visitEnd()
	{
		// ASM expects visitEnd after all values of this annotation or array have been visited.
		writer.visitEnd();
	}
}
