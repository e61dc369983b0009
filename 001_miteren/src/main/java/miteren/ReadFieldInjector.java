/*
 * Works by clearing the instruction list and appending argument loads, one invokeStatic on
 * ownerName and a return matching the method's return type. The frame sizes are then recomputed,
 * and the local-variable and try/catch data for the discarded body are dropped. isEnabled is
 * always true and reset does nothing, so every call to apply rewrites the method again.
 */
package miteren;

import org.objectweb.asm.Opcodes;

// Replaces the method body with a call to a static method of the owner class, passing the instance
// (for non-static methods) followed by all arguments, and returns its result.
class ReadFieldInjector implements ClassTransform {
    private String ownerName;

    public ReadFieldInjector(String name) {
        ownerName = name;
    }

    @Override
    public final void reset() {

    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return "sr";
    }

    @Override
    public final boolean apply(TransformContext context, MethodContext methodContext) {
        AsmUtil.clearInstructions(methodContext.instructions);

        String descriptor = methodContext.descriptor;
        int index = 0;
        // Access flag 8 marks a static method. Otherwise this is passed as an extra first
        // argument, so the hook descriptor gains the owner type. For example, an instance method
        // (I)J on a/B calls the hook with (La/B;I)J.
        if ((methodContext.access & 8) == 0) {
            GLStateUtil.appendInsn(methodContext.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
            index++;
            descriptor = "(L" + context.name + ";" + descriptor.substring(1);
        }
        // Argument types come from the original descriptor, so the added receiver is not loaded a
        // second time.
        for (String s : AsmUtil.argumentTypes(methodContext.descriptor)) {
            GLStateUtil.appendInsn(methodContext.instructions, new VarInsnNode(GLStateUtil.loadOpcode(s), index));
            index += GLStateUtil.typeSize(s);
        }

        GLStateUtil.appendInsn(methodContext.instructions, GLStateUtil.invokeStatic(ownerName, GLStateUtil.mapDescriptor(descriptor)));

        String returnType = GLStateUtil.returnDescriptor(methodContext.descriptor);
        GLStateUtil.appendInsn(methodContext.instructions, GLStateUtil.returnInsn(returnType));

        // One value sets both maxStack and maxLocals: the slots used by the receiver and
        // arguments, or the return value's size if that is larger. For example, a static method
        // taking two one-slot ints and returning one gives max(2, 1) = 2.
        methodContext.maxLocals = methodContext.maxStack = Math.max(index, GLStateUtil.typeSize(GLStateUtil.returnDescriptor(methodContext.descriptor)));
        // These entries refer to instructions that were just cleared.
        methodContext.localVariables = null;
        methodContext.tryCatchBlocks.clear();
        return false;
    }
}
