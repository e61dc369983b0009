/*
 * Rewrites the first instruction whose opcode is 16 and operand is 32, replacing the operand with
 * a local index from GLStateUtil.allocateLocal, and marks the patch dirty.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Iterator;

final class VarIndexPatch extends ClassPatch {
    @Override
    public final boolean apply(TransformContext context, MethodContext method) {
        Instruction insn;
        for (Iterator iter = AsmUtil.listIterator(method.instructions); iter.hasNext();) {
            if (AsmUtil.getOpcode(insn = (Instruction) iter.next()) != 16 || ((IntInsnNode) insn).operand != 32) {
                continue;
            }
            int index = GLStateUtil.allocateLocal(FcBootstrap.getConfig().patcher.method);
            GLStateUtil.detachVar((IntInsnNode) insn);
            ((IntInsnNode) insn).operand = index;
            this.dirty = true;

            // Only the first match is rewritten.
            break;
        }
        // The change is signalled through dirty; this result is always false.
        return false;
    }

    public VarIndexPatch() {}
}
