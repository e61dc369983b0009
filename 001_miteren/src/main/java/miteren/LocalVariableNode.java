package miteren;

/**
 * Mutable holder for a member's names, descriptor, owner and return labels, and access flags.
 */
public class LocalVariableNode {
    public String name;
    public String signature;
    public String descriptor;
    public LabelNode owner;
    public LabelNode returnType;
    public int access;
    
    public LocalVariableNode(String name, String signature, String descriptor, LabelNode owner, LabelNode returnType, int access) {

        this.name = name;
        this.signature = signature;
        this.descriptor = descriptor;
        this.owner = owner;
        this.returnType = returnType;
        this.access = access;
    }
}
