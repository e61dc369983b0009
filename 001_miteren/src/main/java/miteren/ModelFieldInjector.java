/*
 * Finds the first plain RETURN in the method. Just before it, the code inserts a block that loads
 * this, loads every argument, invokes the static hook in HookClasses.modelHookOwner and writes the
 * result with PUTFIELD. Only one RETURN is patched because the loop breaks after it. A method with
 * no RETURN is left unchanged and dirty is not set.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;

// Before the first return, stores the result of a static hook call in the "fcp" field.
final class ModelFieldInjector extends ClassPatch
{
    @Override
    public final boolean apply(final TransformContext transformContext, final MethodContext methodContext) {
        final Iterator<Instruction> iterator = AsmUtil.listIterator(methodContext.instructions);
        while (iterator.hasNext()) {
            final Instruction instruction = iterator.next();
            if (AsmUtil.getOpcode(instruction) != Opcodes.RETURN) {
                continue;
            }
            final InsnListState insnListState = new InsnListState();
            // this is pushed first and stays under the hook's result, ready for PUTFIELD.
            GLStateUtil.appendInsn(insnListState, new VarInsnNode(Opcodes.ALOAD, 0));
            int n = 1;
            for (final Descriptor descriptor : AsmUtil.argumentDescriptors(methodContext.descriptor)) {
                GLStateUtil.appendInsn(insnListState, new VarInsnNode(GLStateUtil.loadOpcode(GLStateUtil.descriptorOf(descriptor)), n));
                n += AsmUtil.sizeOf(descriptor);
            }
            // The hook descriptor is the method's own with its final character cut off and the
            // model type appended as the return type. For example, (I)V becomes (I) followed by
            // the model type.
            GLStateUtil.appendInsn(insnListState, GLStateUtil.invokeStatic(HookClasses.modelHookOwner, GLStateUtil.mapDescriptor(String.valueOf(methodContext.descriptor.substring(0, methodContext.descriptor.length() - 1)).concat("Lnet/minecraftforge/client/model/IModel;"))));
            GLStateUtil.appendInsn(insnListState, new FieldInsnNode(Opcodes.PUTFIELD, transformContext.name, "fcp", "Lnet/minecraftforge/client/model/IModel;"));
            GLStateUtil.insertBefore(methodContext.instructions, instruction, insnListState);
            methodContext.maxStack = Math.max(methodContext.maxStack, Math.max(methodContext.maxLocals, 2));
            // dirty records the change, while apply still returns false.
            this.dirty = true;
            break;
        }
        return false;
    }
    
    public ModelFieldInjector() {
    }
}
