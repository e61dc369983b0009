/*
 * Holds one constant-load instruction's value. Accepting a visitor reports that value and then the
 * node's annotations, and cloning copies both while ignoring the label map.
 */
package miteren;

import java.util.Map;

public class LdcInsnNode extends Instruction
{
    public Object value;
    
    @Override
    public void accept(NodeVisitor n) {
        n.visitLdcInsn(this.value);
        AsmUtil.acceptAnnotations(this, n);
    }
    
    @Override
    public int getType() {
        return 9;
    }
    
    public LdcInsnNode(Object v) {
        super(18);
        this.value = v;
    }
    
    @Override
    public Instruction clone(Map labels) {
        return AsmUtil.cloneAnnotations(new LdcInsnNode(this.value), this);
    }
    
}
