/*
 * Rewrites bytecode so that reads of the property-table field become a getPropertyValueTable call
 * on the same object and writes to it are dropped, marking the target class as transformed each
 * time it does so. All other field instructions pass through unchanged.
 */
package miteren;

import org.objectweb.asm.Opcodes;

class ImmutableTableRewriter extends NodeVisitor
{
    private LockedClassVisitor target;

    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String desc)
    {
        if (name.equals(AsmUtil.propertyTableFieldName()) && desc.equals("Lcom/google/common/collect/ImmutableTable;"))
        {
            if (opcode == Opcodes.PUTFIELD)
            {
                // PUTFIELD would consume the object reference and the value, both single-slot, so
                // POP2 keeps the stack balanced.
                super.visitInsn(Opcodes.POP2);
            }
            else
            {
                assert opcode == Opcodes.GETFIELD;

                // The getter consumes the same receiver GETFIELD would and returns the field's
                // descriptor type, so the stack shape is unchanged.
                super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "getPropertyValueTable", "()" + desc, false);
            }

            AsmUtil.markTransformed(target);
        }
        else
        {
            super.visitFieldInsn(opcode, owner, name, desc);
        }
    }

    /**
     * The one rewriter serves each method in turn: after the method's end it lets go of it.
     */
    @Override
    public final void visitEnd()
    {
        super.visitEnd();
        delegate = null;
    }

    public ImmutableTableRewriter(LockedClassVisitor target)
    {
        super(Opcodes.ASM6);
        this.target = target;
    }
}
