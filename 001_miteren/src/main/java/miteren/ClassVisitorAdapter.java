package miteren;

import org.objectweb.asm.Opcodes;

public abstract class ClassVisitorAdapter extends ClassScanner implements Toggleable
{
    public ClassVisitorAdapter(ClassScanner delegatingVisitor)
    {
        super(Opcodes.ASM6, delegatingVisitor);
    }

    public ClassVisitorAdapter()
    {
        super(Opcodes.ASM6);
    }

    /**
     * The class being visited, from its header.
     */
    public String currentClass;

    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
    {
        currentClass = name;
        super.visit(version, access, name, signature, superName, interfaces);
    }

    /**
     * Lets go of the visit's delegate once its class is done; subclasses reset what they noted.
     */
    public void clear()
    {
        delegate = null;
    }
}
