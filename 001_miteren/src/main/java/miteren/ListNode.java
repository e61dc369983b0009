package miteren;

// Singly linked list node holding an integer value and a key.
final class ListNode {
    // Next node in the chain (null if this is the last node)
    public ListNode next;
    // The integer value stored in this node
    public final int value;
    // The key for this node
    public final GraphNode key;

    // Constructor that creates a node with value, key, and next pointer.
    public ListNode(int value, GraphNode key, ListNode next) {
        // Only next is mutable. Passing the current head as next pushes this node onto the front
        // of a chain.
        this.value = value;
        this.key = key;
        this.next = next;
    }
}
