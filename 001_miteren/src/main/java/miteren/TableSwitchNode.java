/*
 * Holds a tableswitch instruction: key range min..max, a default target and one case label per
 * key, kept as a list. accept converts each label node through AsmUtil.labelOf, emits one
 * visitTableSwitchInsn with them, and then passes the node's annotations to the visitor. clone
 * builds a new node with every label mapped through the given map and copies the annotations onto
 * it.
 */
package miteren;

import java.util.List;
import java.util.Map;

import org.objectweb.asm.Opcodes;

public class TableSwitchNode extends Instruction {
   private int min;
   private int max;
   public LabelNode defaultLabel;
   public List labels;

    @Override
    public final int getType() {
      return 11;
   }

    @SuppressWarnings("unchecked")
    public TableSwitchNode(int min, int max, LabelNode defaultLabel, LabelNode... labels) {
      super(Opcodes.TABLESWITCH);
      this.min = min;
      this.max = max;
      this.defaultLabel = defaultLabel;
      this.labels = AsmUtil.toList(labels);
   }

    @Override
    public final void accept(NodeVisitor visitor) {
      // The array keeps the list's order, so entry i is the target for key min+i.
      GraphNode[] targets = new GraphNode[this.labels.size()];

      for(int i = 0; i < targets.length; ++i) {
          targets[i] = AsmUtil.labelOf((LabelNode) this.labels.get(i));
      }

      visitor.visitTableSwitchInsn(this.min, this.max, AsmUtil.labelOf(this.defaultLabel), targets);

      AsmUtil.acceptAnnotations(this, visitor);
   }

    @Override
    @SuppressWarnings("unchecked")
    public final Instruction clone(Map clonedLabels) {
      // Labels are looked up in clonedLabels so the copy's targets match the copies made for the
      // rest of the method.
      return AsmUtil.cloneAnnotations((new TableSwitchNode(this.min, this.max, AsmUtil.cloneLabel(this.defaultLabel, clonedLabels), AsmUtil.cloneLabels(this.labels, clonedLabels))), this);
   }
}
