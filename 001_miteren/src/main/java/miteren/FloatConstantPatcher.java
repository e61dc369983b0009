/*
 * Rewrites a method's instruction list so that stores into four chosen fields are nudged by a
 * small float. Just before each matching PUTFIELD it inserts a constant load and an add or
 * subtract. Each of the four fields is patched at most once, at its first matching store. The
 * patch marks itself dirty only when all four stores were found and rewritten, and apply always
 * returns false.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

final class FloatConstantPatcher extends ClassPatch {

   @Override
   public final boolean apply(TransformContext context, MethodContext method) {
      // 1.1920929E-7F is 2^-23, the gap between 1.0f and the next larger float.
      Float epsilon = 1.1920929E-7F;
      boolean first = false;
      boolean second = false;
      boolean third = false;
      boolean fourth = false;
      ListIterator iterator = AsmUtil.listIterator(method.instructions);

      while(iterator.hasNext()) {
         Instruction insn;
         if(AsmUtil.getOpcode(insn = (Instruction)iterator.next()) == Opcodes.PUTFIELD) {
            FieldInsnNode target = (FieldInsnNode)insn;
            if(!first && AsmUtil.matchesField(target, "EP`b//!!lh-wf=+pHL[,QvrX94C]g%VqlI4K]6sj", (String)null)) {
               // Stepping back makes the PUTFIELD the next element again, so the inserted
               // instructions land before it. The following next() steps past it so the loop
               // doesn't revisit it. Example: with v on the stack, the patched code stores v -
               // 1.1920929E-7F.
               iterator.previous();
               iterator.add(new LdcInsnNode(epsilon));
               // The first two matches push FSUB and the last two FADD after the epsilon.
               iterator.add(new InsnNode(Opcodes.FSUB));
               iterator.next();
               first = true;
            } else if(!second && AsmUtil.matchesField(target, "fD#/R[Yr],nLLVf@VgfBQIk(wG>>F>)L(5k*_jk*", (String)null)) {
               iterator.previous();
               iterator.add(new LdcInsnNode(epsilon));
               iterator.add(new InsnNode(Opcodes.FSUB));
               iterator.next();
               second = true;
            } else if(!third && AsmUtil.matchesField(target, "7h-i)930G@1Y>YI\'R?Cf>R!)e_4#@=sXJC?XubM(", (String)null)) {
               iterator.previous();
               iterator.add(new LdcInsnNode(epsilon));
               iterator.add(new InsnNode(Opcodes.FADD));
               iterator.next();
               third = true;
            } else if(!fourth && AsmUtil.matchesField(target, "N.:C)UYT+7T(c.8%5#=ccOHT@9(j7CCuORge>2`K", (String)null)) {
               iterator.previous();
               iterator.add(new LdcInsnNode(epsilon));
               iterator.add(new InsnNode(Opcodes.FADD));
               iterator.next();
               fourth = true;
            }
         }
      }

      // If any of the four fields went unmatched, dirty is false even though the stores that did
      // match have already been changed.
      this.dirty = first && second && third && fourth;

      return false;
   }

   public FloatConstantPatcher() {
   }

}
