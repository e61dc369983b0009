/*
 * Instruction node holding a source line number and its start label; accept passes both to the
 * visitor, and clone maps the label through the given table.
 */
package miteren;

import java.util.Map;

public class LineNumberNode extends Instruction {
    private int line;
    private LabelNode start;

    public LineNumberNode(int slot, LabelNode value) {
        super(-1);

        this.line = slot;
        this.start = value;
    }

    /**
     * Type code 15 identifies this node kind.
     */
    public final int getType() {
        return 15;
    }

    public final void accept(NodeVisitor mv) {
        mv.visitLineNumber(this.line,

            AsmUtil.labelOf(this.start));
    }

    public final Instruction clone(Map labels) {
        return new LineNumberNode(this.line,
            AsmUtil.cloneLabel(this.start, labels));
    }
}
