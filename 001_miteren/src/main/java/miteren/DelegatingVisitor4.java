/*
 * Wraps a DelegatingVisitor2 so that value, outer-class, annotation and field events reach a
 * TracePrinter first and the wrapped visitor second, through super. Nested annotation and field
 * visitors are wrapped again, pairing the printer's sub-visitor with the parent's, so tracing
 * carries on into them.
 */
package miteren;

// Forwards each event to the delegate and to the parent visitor.
public final class DelegatingVisitor4 extends DelegatingVisitor2
{

    private TracePrinter DelegatingVisitor;

    public DelegatingVisitor4(DelegatingVisitor2 n, TracePrinter v) {
        super(458752, n);
        this.DelegatingVisitor = v;
    }

    @Override
    public final void visitValue(String name, Object value) {
        this.DelegatingVisitor.visitValue(name, value);
        super.visitValue(name, value);
    }

    @Override
    public final void visitEnd() {
        // The TracePrinter is not sent visitEnd; only the wrapped chain receives it.
        super.visitEnd();
    }

    @Override
    public final DelegatingVisitor2 visitAnnotation(String desc) {
        TracePrinter v = this.DelegatingVisitor.visitAnnotation(desc);
        // The printer's sub-visitor is obtained before super's, so the printer sees the annotation
        // first, matching the order used for plain events.
        return new DelegatingVisitor4(super.visitAnnotation(desc), v);
    }

    @Override
    public final void visitOuterClass(String owner, String name, String desc) {
        this.DelegatingVisitor.visitOuterClass(owner, name, desc);
        super.visitOuterClass(owner, name, desc);
    }

    @Override
    public final DelegatingVisitor2 visitField(String desc, String acc) {
        TracePrinter v = this.DelegatingVisitor.visitField(desc, acc);
        return new DelegatingVisitor4(super.visitField(desc, acc), v);
    }
}
