package miteren;

import org.objectweb.asm.Opcodes;

// Delegating visitor that forwards every callback to the next visitor in the chain.
public abstract class ClassScanner {
    // Reference to the next visitor in the chain
    public ClassScanner delegate;
    // ASM API version this visitor supports
    public final int api;

    // Requires API level ASM7 or higher; forwards to the delegate.
    public void visitNestMember(String nestMember) {
        // The ASM7 check comes before the delegate check, so this throws on older API levels even
        // without a delegate.
        if (this.api < Opcodes.ASM7) {
            throw new UnsupportedOperationException("This feature requires ASM7");
        } else if (this.delegate != null) {
            this.delegate.visitNestMember(nestMember);
        }
    }

    // Requires API level ASM6 or higher; returns the delegate's visitor.
    public ModuleVisitorBase visitModule(String name, int access, String version) {
        if (this.api < Opcodes.ASM6) {
            throw new UnsupportedOperationException("This feature requires ASM6");
        } else {
            // null tells the caller there is no visitor for this element.
            return this.delegate != null ? this.delegate.visitModule(name, access, version) : null;
        }
    }

    // Requires API level ASM7 or higher; forwards to the delegate.
    public void visitNestHost(String name) {
        if (this.api < Opcodes.ASM7) {
            throw new UnsupportedOperationException("This feature requires ASM7");
        } else if (this.delegate != null) {
            this.delegate.visitNestHost(name);
        }
    }

    // Called when all visits to the class are done.
    public void visitEnd() {
        // With a null delegate every forwarding method does nothing and every factory returns
        // null.
        if (this.delegate != null) {
            this.delegate.visitEnd();
        }
    }

    // Passes the node on to the delegate.
    public void visitAttribute(NamedNode node) {
        if (this.delegate != null) {
            this.delegate.visitAttribute(node);
        }
    }

    // Called when an annotation is being visited.
    // Returns delegate's annotation visitor.
    public AnnotationHandler visitAnnotation(String desc, boolean visible) {
        return this.delegate != null ? this.delegate.visitAnnotation(desc, visible) : null;
    }

    // Constructor that initializes with api version and optional delegate chain.
    // Only the four supported API levels are accepted.
    public ClassScanner(int api, ClassScanner delegate) {
        if (api != Opcodes.ASM6 && api != Opcodes.ASM5 && api != Opcodes.ASM4 && api != Opcodes.ASM7) {
            throw new IllegalArgumentException();
        } else {
            this.api = api;
            // delegate may be null and, being public, can be replaced later.
            this.delegate = delegate;
        }
    }

    // Called when a field is being defined.
    // Returns delegate's field visitor.
    public FieldEventVisitor visitField(int access, String name, String desc, String sig, Object value) {
        return this.delegate != null ? this.delegate.visitField(access, name, desc, sig, value) : null;
    }

    // Called when a type annotation is being visited (ASM 5+).
    // Returns delegate's type annotation visitor.
    public AnnotationHandler visitTypeAnnotation(int annotationRef, MaskedBytes typePath, String desc, boolean visible) {
        if (this.api < Opcodes.ASM5) {
            throw new UnsupportedOperationException("This feature requires ASM5");
        } else {
            return this.delegate != null ? this.delegate.visitTypeAnnotation(annotationRef, typePath, desc, visible) : null;
        }
    }

    // Called when class and debug source information is available.
    public void visitSource(String source, String debug) {
        if (this.delegate != null) {
            this.delegate.visitSource(source, debug);
        }
    }

    // Called when the class header (superclass, interfaces, and metadata) is visited.
    public void visit(int version, int access, String name, String sig, String superName, String[] interfaces) {
        if (this.delegate != null) {
            this.delegate.visit(version, access, name, sig, superName, interfaces);
        }
    }

    // Constructor that initializes with just api version (no delegate).
    public ClassScanner(int api) {
        this(api, null);
    }

    // Called when an inner class relationship is visited.
    public void visitInnerClass(String name, String outerName, String innerName, int access) {
        if (this.delegate != null) {
            this.delegate.visitInnerClass(name, outerName, innerName, access);
        }
    }

    // Called when a method is visited.
    // Returns the delegate's method visitor.
    public NodeVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
        return this.delegate != null ? this.delegate.visitMethod(access, name, desc, sig, exceptions) : null;
    }

    // Forwards to the delegate.
    public void visitOuterClass(String owner, String name, String desc) {
        if (this.delegate != null) {
            this.delegate.visitOuterClass(owner, name, desc);
        }
    }
}
