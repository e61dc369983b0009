/*
 * Turns one virtual call in a method into a static call to the hook named by
 * HookNames.redirectTarget. Instructions through the first ALOAD are kept; each later one is
 * removed until an INVOKEVIRTUAL with the matching mapped owner, which is rewritten in place.
 * apply returns false, reporting a rewrite only through dirty.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;

final class InvokeRedirector extends ClassPatch {

   public InvokeRedirector() {
   }

   @Override
   public final boolean apply(TransformContext context,
         MethodContext methodInfo) {

      boolean phase = false;
      Iterator<Instruction> i
         = AsmUtil.listIterator(methodInfo.instructions);

      while (i.hasNext()) {

         Instruction inst = i.next();

         if (!phase) {
            if (AsmUtil.getOpcode(inst) == Opcodes.ALOAD) {
               phase = true;
            }
            continue;
         }

         if (AsmUtil.getOpcode(inst) == Opcodes.INVOKEVIRTUAL
               && (AsmUtil.encodeName(AsmUtil.mapClassName(((MethodInstruction) inst).owner))
                     .equals("0ZT%7`-&t2D+!XnpmdfV:N44cnRf>Q-j!CS7[Iw$"))) {

            MethodInstruction minst = (MethodInstruction) inst;
            AsmUtil.setOpcode(minst, Opcodes.INVOKESTATIC);

            int lastDot = HookNames.redirectTarget.lastIndexOf('/');

            minst.owner = HookNames.redirectTarget.substring(0, lastDot);
            minst.name = HookNames.redirectTarget.substring(lastDot + 1);
            // Example: (Lfoo;IZ)V keeps everything up to the first ';' and from the last ')',
            // giving (Lfoo;)V.
            minst.desc = minst.desc.substring(0, minst.desc.indexOf(';') + 1)
                  .concat(minst.desc.substring(minst.desc.lastIndexOf(')')));

            dirty = true;
            break;
         }

         i.remove();
      }

      return false;
   }
}
