/*
 * Mutable state shared across one parse: stack and local frames with their limits, constant and
 * character buffers, label and graph node arrays, and method and class details.
 */
package miteren;

final class ParseContext
{
	public int maxStack;
	public Object[] stack;
	public int maxLocals;
	public Object[] locals;
	public MaskedBytes owner;
	public int[] intConstants;
	public char[] charBuffer;
	public int offset;
	public int access;
	public int flags;
	public NamedNode[] labels;
	public GraphNode[] handlers;
	public GraphNode[] exceptions;
	public GraphNode[] targets;
	public String methodDesc;
	public int argCount;
	public String className;
	public int depth;
	public int lineNumber;

	
	public ParseContext()
	{
	}
}
