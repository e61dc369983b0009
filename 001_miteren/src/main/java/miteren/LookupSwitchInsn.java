/*
 * Models a lookup switch instruction with a default target, an ordered list of int keys and a
 * matching list of label targets.
 */
package miteren;

import java.util.List;
import java.util.Map;

public class LookupSwitchInsn extends Instruction
{
    public List labelTargets;
    private List keys;
    public LabelNode defaultTarget;
    
    @Override
    public final Instruction clone(final Map map) {
        final LookupSwitchInsn lookupSwitchInsn = new LookupSwitchInsn(AsmUtil.cloneLabel(this.defaultTarget, map), null, AsmUtil.cloneLabels(this.labelTargets, map));
        // The clone is built with null keys and then receives this instance's keys through addAll,
        // while its default and target labels are looked up through map.
        lookupSwitchInsn.keys.addAll(this.keys);
        return AsmUtil.cloneAnnotations(lookupSwitchInsn, this);
    }
    
    public LookupSwitchInsn(final LabelNode defaultTarget, final int[] array, final LabelNode[] array2) {
        super(171);
        this.defaultTarget = defaultTarget;
        this.keys = GLStateUtil.intList(array);
        this.labelTargets = AsmUtil.toList(array2);

    }
    
    @Override
    public final void accept(final NodeVisitor nodeVisitor) {
        // Keys and labels are unboxed and resolved into arrays in list order, so key i stays
        // paired with target i when passed to the visitor.
        final int[] array = new int[this.keys.size()];
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] = (Integer) this.keys.get(i);
        }
        final GraphNode[] array2 = new GraphNode[this.labelTargets.size()];
        for (int length2 = array2.length, j = 0; j < length2; ++j) {
            array2[j] = AsmUtil.labelOf((LabelNode) this.labelTargets.get(j));
        }
        nodeVisitor.visitLookupSwitchInsn(AsmUtil.labelOf(this.defaultTarget), array, array2);
        AsmUtil.acceptAnnotations(this, nodeVisitor);

    }
    
    @Override
    public final int getType() {
        return 12;
    }
}
