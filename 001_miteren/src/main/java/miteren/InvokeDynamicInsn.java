/*
 * An instruction node for invokedynamic (opcode 186) that holds the call's name, descriptor,
 * bootstrap handle and bootstrap arguments. clone rebuilds it with its annotations, and accept
 * replays it to a NodeVisitor.
 */
package miteren;

import java.util.Map;

public class InvokeDynamicInsn extends Instruction
{
    public String name;

    private MemberRef bootstrap;

    private Object[] args;

    private String owner;

    public final Instruction clone(final Map labelMap)
    {
        return AsmUtil.cloneAnnotations(new InvokeDynamicInsn(owner, name, bootstrap, args), this);
    }

    public final int getType()
    {
        return 6;
    }

    public InvokeDynamicInsn(final String name, final String desc, final MemberRef bootstrap, final Object... args)
    {
        super(186);
        // The fields are crossed: owner stores the name argument and name stores the descriptor.
        // clone and accept pass them back in that order, so the pair stays consistent.
        owner = name;
        this.name = desc;
        this.bootstrap = bootstrap;
        this.args = args;
    }

    public final void accept(final NodeVisitor visitor)
    {
        visitor.visitInvokeDynamicInsn(owner, name, bootstrap, args);

        AsmUtil.acceptAnnotations(this, visitor);
    }
}
