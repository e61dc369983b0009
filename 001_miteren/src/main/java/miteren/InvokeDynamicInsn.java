/*
 * Instruction node for an INVOKEDYNAMIC call site, holding name, descriptor, bootstrap handle and
 * bootstrap arguments. clone builds a new node from the same fields, passing the same args array
 * rather than a copy, and hands it with this node to AsmUtil.cloneAnnotations. accept replays the
 * call site to the visitor, then calls AsmUtil.acceptAnnotations.
 */
package miteren;

import java.util.Map;

import org.objectweb.asm.Opcodes;

public class InvokeDynamicInsn extends Instruction
{
    public String descriptor;

    private MemberRef bootstrap;

    private Object[] args;

    private String name;

    public final Instruction clone(final Map labelMap)
    {
        return AsmUtil.cloneAnnotations(new InvokeDynamicInsn(name, descriptor, bootstrap, args), this);
    }

    public final int getType()
    {
        return 6;
    }

    public InvokeDynamicInsn(final String name, final String desc, final MemberRef bootstrap, final Object... args)
    {
        super(Opcodes.INVOKEDYNAMIC);
        this.name = name;
        this.descriptor = desc;
        this.bootstrap = bootstrap;
        this.args = args;
    }

    public final void accept(final NodeVisitor visitor)
    {
        visitor.visitInvokeDynamicInsn(name, descriptor, bootstrap, args);

        AsmUtil.acceptAnnotations(this, visitor);
    }
}
