package miteren;

import org.objectweb.asm.Opcodes;

// Field method finder for bytecode transformation.
// Locates a specific method signature in a class and records its access flags.
final class FieldMethodFinder extends ClassScanner {
    // Holder for tracked fields and metadata
    private NameRecord holder;
    // Target method name to search for
    private String owner;
    // Target method descriptor to match
    private String desc;

    // Constructor that initializes the finder with tracking holder and target method signature.
    public FieldMethodFinder(NameRecord holder, String owner, String desc) {
        super(Opcodes.ASM6);
        this.holder = holder;
        this.owner = owner;
        this.desc = desc;
    }

    // Record the super name and interfaces from the class header.
    @Override
    public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        // The interfaces array is stored without copying.
        this.holder.label = superName;
        this.holder.names = interfaces;
    }

    // Capture method access flags if the method matches the target signature.
    @Override
    public final NodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        // Check if this method matches our target
        if (name.equals(this.owner) && desc.equals(this.desc)) {
            this.holder.count = access;
        }

        // Returning null means no method body is visited.
        return null;
    }
}
