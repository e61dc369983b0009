package miteren;

import java.util.Map;

public class LineNumberNode extends Instruction {
    private int slot;
    private LabelNode value;

    public LineNumberNode(int slot, LabelNode value) {
        super(-1);

        this.slot = slot;
        this.value = value;
    }

    public final int getType() {
        return 15;
    }

    public final void accept(NodeVisitor mv) {
        mv.visitLineNumber(this.slot,

            AsmUtil.labelOf(this.value));
    }

    /**
     * The clone resolves its label through the labels map, so the copy refers to the cloned label.
     */
    public final Instruction clone(Map labels) {
        return new LineNumberNode(this.slot,
            AsmUtil.cloneLabel(this.value, labels));
    }
}
