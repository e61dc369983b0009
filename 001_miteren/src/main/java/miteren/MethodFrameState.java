/*
 * Mutable per-method analysis state built around one interpreter; apart from the interpreter,
 * every field starts at its default and is filled in by callers.
 */
package miteren;

import java.util.List;

public class MethodFrameState implements org.objectweb.asm.Opcodes {

   public boolean[] flags;
   public List[] pending;
   public int[] sizes;
   public final BaseInterpreter interpreter;
   public int depth;
   public ParameterBag[] frames;
   public InsnListState instructions;
   public int maxDepth;
   public StackValue[] types;


   public MethodFrameState(BaseInterpreter interpreter) {
      this.interpreter = interpreter;
   }
}
