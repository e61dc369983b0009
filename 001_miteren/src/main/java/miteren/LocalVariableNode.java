package miteren;

/**
 * A local variable of a method: its name, descriptor and signature, the labels that bound its
 * scope, and its slot.
 */
public class LocalVariableNode {
    public String name;
    public String descriptor;
    public String signature;
    public LabelNode start;
    public LabelNode end;
    public int index;
    
    public LocalVariableNode(String name, String descriptor, String signature, LabelNode start, LabelNode end, int index) {

        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
