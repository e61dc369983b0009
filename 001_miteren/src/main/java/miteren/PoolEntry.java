package miteren;

/**
 * A constant pool entry of the constant table, chained to the next entry of its bucket, with the
 * hash it is filed under; each constructor fixes a different subset of the fields passed to super.
 */
class PoolEntry extends PoolSymbol
{
	public PoolEntry next;
	public final int hash;
	
	public PoolEntry(final int index, final int tag, final long data, final int hash)
	{
		super(index, tag, null, null, null, data);
		this.hash = hash;
	}
	
	public PoolEntry(final int index, final int tag, final String value, final int hash)
	{
		super(index, tag, null, null, value, 0L);
		this.hash = hash;
	}
	
	public PoolEntry(final int index, final String name, final String value, final int hash)
	{
		// The name-and-descriptor form always uses tag 12.
		super(index, 12, null, name, value, 0L);
		this.hash = hash;
	}
	
	public PoolEntry(final int index, final String value, final long data, final int hash)
	{
		// The descriptor-and-address form always uses tag 129.
		super(index, 129, null, null, value, data);
		this.hash = hash;
	}
	
	public PoolEntry(final int index, final int tag, final String owner, final String name, final String value, final long data, final int hash)
	{
		super(index, tag, owner, name, value, data);
		this.hash = hash;
	}
}
