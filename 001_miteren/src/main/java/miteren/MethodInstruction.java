/*
 * Method-call instruction node holding the owner, name, descriptor and interface flag. Visiting
 * reports the call and then its annotations, and cloning copies these fields and the annotations
 * into a new node. Its type code is 5.
 */
package miteren;

import java.util.Map;

public class MethodInstruction extends Instruction {

   public String owner;
   public String name;
   public String desc;
   public boolean isInterface;


   // 185 is the invokeinterface opcode
   public MethodInstruction(int opcode, String owner, String name, String descriptor) {
      // Callers that don't pass the flag get it derived from the opcode, so only invokeinterface
      // is marked as an interface call.
      this(opcode, owner, name, descriptor, opcode == 185);
   }

   @Override
   public final void accept(NodeVisitor visitor) {
      visitor.visitMethodInsn(this.opcode, this.owner, this.name, this.desc, this.isInterface);
      AsmUtil.acceptAnnotations(this, visitor);
   }

   @Override
   public final Instruction clone(Map labels) {
      return AsmUtil.cloneAnnotations(new MethodInstruction(this.opcode, this.owner, this.name, this.desc, this.isInterface), this);
   }

   public MethodInstruction(int opcode, String owner, String name, String descriptor, boolean isInterface) {
      super(opcode);
      this.owner = owner;
      this.desc = descriptor;

      this.name = name;
      this.isInterface = isInterface;
   }

   @Override
   public final int getType() {
      return 5;
   }
}
