/*
 * Holds the mutable state of one code-generation pass for its owning ClassBuilder, which is fixed
 * at construction; the remaining fields are public and filled in by callers.
 */
package miteren;

final class CodeGenContext
{
	private ClassConstantReader scope;
	public ByteArrayBuffer labels;
    public int argCount;
    public int nextIndex;
    public String sourceName;
    public ByteArrayBuffer instructions;
    public int maxStack;
    public int maxLocals;
    public PoolEntry[] fieldTable;
    public PoolEntry[] localVars;
    public int flagBits;
    public final ClassBuilder owner;
	
	/**
	 * creates a new {@link CodeGenContext}.
	 */
	public CodeGenContext(final ClassBuilder middleman)
	{
		this.owner = middleman;
		this.scope = null;
		// The table gets a fixed 256 slots and is not grown here.
		this.fieldTable = new PoolEntry[256];
		this.nextIndex = 1;
		this.labels = new ByteArrayBuffer();
	}
}
