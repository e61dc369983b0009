/*
 * Map entry view over one slot of an ObjectIterator's table: it caches the key and the value at
 * construction and writes later value changes back into that same slot.
 */
package miteren;

class ArrayMapEntry extends MapEntryBase
{
	private int index;
	private Object key;
	private ObjectIterator map;
	private Object value;
	
	@Override
	public Object getValue()
	{
		return this.value;
	}
	
	@Override
	public Object getKey()
	{
		return this.key;
	}
	
	@Override
	public Object setValue(Object value)
	{
		// The write is refused unless the slot still holds this entry's key, compared by identity.
		if (AsmUtil.keysOf(this.map.table)[this.index] != this.key) throw new IllegalStateException();
		Object old = AsmUtil.valueArray(this.map.table)[this.index];
		AsmUtil.valueArray(this.map.table)[this.index] = value;
		this.value = value;
		return old;
	}
	
	public ArrayMapEntry(ObjectIterator map, Object key, int index)
	{
		super();
		this.map = map;
		this.key = key;
		this.index = index;
		this.value = AsmUtil.valueArray(this.map.table)[this.index];
	}
}
