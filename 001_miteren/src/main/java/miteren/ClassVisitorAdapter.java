package miteren;

public abstract class ClassVisitorAdapter extends DelegatingVisitor3 implements Toggleable
{
    public ClassVisitorAdapter(DelegatingVisitor3 delegatingVisitor)
    {
        // 393216 is ASM's Opcodes.ASM6 API level.
        super(393216, delegatingVisitor);
    }

    public ClassVisitorAdapter()
    {
        super(393216);
    }
}
