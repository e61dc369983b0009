package miteren;

// Forwards each event to the delegate and to the parent visitor.
public final class TracingVisitor extends AnnotationHandler
{

    private TracePrinter printer;

    public TracingVisitor(AnnotationHandler n, TracePrinter v) {
        super(458752, n);
        this.printer = v;
    }

    @Override
    public final void visitValue(String name, Object value) {
        // The delegate sees each event before the parent does.
        this.printer.visitValue(name, value);
        super.visitValue(name, value);
    }

    @Override
    public final void visitEnd() {
        // End events reach only the parent, never the delegate.
        super.visitEnd();
    }

    @Override
    public final AnnotationHandler visitAnnotation(String desc) {
        // The delegate is asked first. The nested visitor then pairs both children, so nested
        // events keep reaching both sides.
        TracePrinter v = this.printer.visitAnnotation(desc);
        return new TracingVisitor(super.visitAnnotation(desc), v);
    }

    @Override
    public final void visitOuterClass(String owner, String name, String desc) {
        this.printer.visitOuterClass(owner, name, desc);
        super.visitOuterClass(owner, name, desc);
    }

    @Override
    public final AnnotationHandler visitField(String desc, String acc) {
        TracePrinter v = this.printer.visitField(desc, acc);
        return new TracingVisitor(super.visitField(desc, acc), v);
    }
}
