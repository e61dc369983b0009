package miteren;

import org.objectweb.asm.Opcodes;

// Forwards each event to the printer and to the parent visitor.
public final class TracingVisitor extends AnnotationHandler
{

    private TracePrinter printer;

    public TracingVisitor(AnnotationHandler n, TracePrinter v) {
        super(Opcodes.ASM7, n);
        this.printer = v;
    }

    @Override
    public final void visitValue(String name, Object value) {
        // The printer sees each event before the parent does.
        this.printer.visitValue(name, value);
        super.visitValue(name, value);
    }

    @Override
    public final void visitEnd() {
        // End events reach only the parent, never the printer.
        super.visitEnd();
    }

    @Override
    public final AnnotationHandler visitArray(String name) {
        // The printer is asked first. The nested visitor then pairs both children, so nested
        // events keep reaching both sides.
        TracePrinter v = this.printer.visitArray(name);
        return new TracingVisitor(super.visitArray(name), v);
    }

    @Override
    public final void visitEnum(String name, String descriptor, String value) {
        this.printer.visitEnum(name, descriptor, value);
        super.visitEnum(name, descriptor, value);
    }

    @Override
    public final AnnotationHandler visitAnnotation(String name, String descriptor) {
        TracePrinter v = this.printer.visitAnnotation(name, descriptor);
        return new TracingVisitor(super.visitAnnotation(name, descriptor), v);
    }
}
