/*
 * Mutable node record with public link, size and offset fields; toString prints L followed by the
 * identity hash.
 */
package miteren;

public class GraphNode
{
	public short tag,mark;
	public int size;
	public Object data;
	public GraphNode parent;
	public ListNode scope;
	public short height, depth;
	public short width;
	public int[] stack;
	public short kind;

	public GraphNode next;
	public int[] offsets;
	@Override public String toString()
	{
		return new StringBuilder("L").append(System.identityHashCode(this)).toString();
	};
	/**
	 * Shared sentinel instance whose public fields can still be written.
	 */
	public static final GraphNode EMPTY = new GraphNode();
}
