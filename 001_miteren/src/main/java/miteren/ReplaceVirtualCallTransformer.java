/*
 * Rewrites the first interface call in each method whose owner class name equals ownerName. It
 * becomes a virtual call on the class being transformed, to a method found by AsmUtil.findMethod
 * under methodName. That method's descriptor takes the interface type as an extra first parameter.
 * An ALOAD 0 is inserted before the call's operands, so the old receiver becomes the first
 * argument. reset clears the changed flag and isEnabled reports it; apply itself always returns
 * false.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

class ReplaceVirtualCallTransformer implements ClassTransform {
    /**
     * Cached so the depth check below runs only when assertions are enabled for this class.
     */
    private static boolean assertionsOff = !ReplaceVirtualCallTransformer.class.desiredAssertionStatus();

    private boolean changed;

    private String ownerName;
    private String methodName;

    @Override
    public final void reset() {
        changed = false;
    }

    @Override
    public final boolean isEnabled() {
        return changed;
    }

    @Override
    public final boolean apply(TransformContext context, MethodContext method) {
        ListIterator iterator = AsmUtil.listIterator(method.instructions);
        while (iterator.hasNext()) {
            Instruction insn = (Instruction)iterator.next();
            if (AsmUtil.getOpcode(insn) == Opcodes.INVOKEINTERFACE) {
                MethodInstruction call = (MethodInstruction)insn;
                if (AsmUtil.className(AsmUtil.typeOf(call.owner)).equals(ownerName)) {
                    // Example: owner "a/B" and desc "(I)V" give the lookup descriptor "(La/B;I)V".
                    MethodContext target = AsmUtil.findMethod(context, "(L" + call.owner + ";" + call.desc.substring(1), methodName);
                    if (target != null) {
                        // Walk back to where the call's operands start, so 'this' can be pushed before them.
                        int depth = AsmUtil.stackEffect(call).pops;
                        iterator.previous();
                        while (depth > 0) {
                            StackEffect frame = AsmUtil.stackEffect((Instruction)iterator.previous());
                            depth += frame.pops - frame.pushes;
                        }
                        // A negative depth means no instruction boundary lines up with the start
                        // of the operands.
                        if (!assertionsOff && depth != 0) {
                            throw new AssertionError();
                        }

                        iterator.add(new VarInsnNode(Opcodes.ALOAD, 0));

                        AsmUtil.setOpcode(call, Opcodes.INVOKEVIRTUAL);
                        call.isInterface = false;
                        call.owner = context.name;
                        call.name = target.name;
                        call.desc = target.descriptor;


                        // The added reference load needs one more stack slot.
                        ++method.maxStack;
                        changed = true;
                        // Stops after one rewrite, because the iterator has been moved backwards
                        // and the list changed.
                        break;
                    }
                }
            }
        }
        return false;
    }

    public ReplaceVirtualCallTransformer(String ownerName, String methodName) {
        this.ownerName = ownerName;
        this.methodName = methodName;
    }
}
