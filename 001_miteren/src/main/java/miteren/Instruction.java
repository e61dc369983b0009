/*
 * Base node for one bytecode instruction, linked both ways to its neighbours and holding its
 * opcode, index and type annotations. Subclasses supply copying through a label map, visiting and
 * their type code.
 */
package miteren;

import java.util.List;
import java.util.Map;

public abstract class Instruction {

   public int opcode;
   public List visibleTypeAnnotations;
   public Instruction previous;
   public int index;
   public List invisibleTypeAnnotations;
   public Instruction next;


   public abstract Instruction clone(Map labels);

   public abstract void accept(NodeVisitor visitor);

   public Instruction(int opcode) {
      this.opcode = opcode;
      // The index starts at -1 until something assigns a position.
      this.index = -1;
   }

   public abstract int getType();
}
