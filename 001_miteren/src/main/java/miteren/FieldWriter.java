/*
 * Forwards field events to an ASM FieldVisitor, passing type paths and attributes through
 * ClassBuilder.toAsm and wrapping each returned annotation visitor with AnnotationWriter.of, so
 * that field output reaches ASM's writer.
 */
package miteren;

import org.objectweb.asm.FieldVisitor;

import org.objectweb.asm.Opcodes;

/**
 * Writes a visited field through ASM's field visitor.
 */
final class FieldWriter extends FieldEventVisitor {
	public final FieldVisitor writer;

	public FieldWriter(FieldVisitor writer) {
		super(Opcodes.ASM7);
		this.writer = writer;
	}

	@Override
	public final AnnotationHandler visitAnnotation(String desc, boolean visible) {
		return AnnotationWriter.of(writer.visitAnnotation(desc, visible));
	}

	@Override
	public final AnnotationHandler visitTypeAnnotation(int typeRef, MaskedBytes typePath, String desc, boolean visible) {
		// Only the type path is converted to ASM's form before the call; typeRef, desc and visible
		// are passed through unchanged.
		return AnnotationWriter.of(writer.visitTypeAnnotation(typeRef, ClassBuilder.toAsm(typePath), desc, visible));
	}

	@Override
	public final void visitAttribute(NamedNode attr) {
		writer.visitAttribute(ClassBuilder.toAsm(attr));
	}

	@Override
	public final void visitEnd() {
		writer.visitEnd();
	}
}
