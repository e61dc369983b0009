/*
 * Base iterator over the key slots of an open-addressing table. nextIndex is the next slot to
 * visit and lastReturned is the slot last handed out, with -1 meaning none. AsmUtil helpers do the
 * seeking and removal.
 */
package miteren;

import java.util.Iterator;

public abstract class OpenHashMapIterator implements Iterator
{
	public int nextIndex = -1;
	public int lastReturned = -1;
	public final OpenHashMap table;
	public OpenHashMapIterator(final OpenHashMap table)
	{
		this.table = table;
	}
	@Override public void remove()
	{
		if (this.lastReturned == -1) throw new IllegalStateException("value already removed, call next first");
		assert AsmUtil.keysOf(this.table)[this.lastReturned] != AsmUtil.emptyMarker();
		AsmUtil.removeAt(this.table, this.lastReturned);
		// If the freed slot is occupied again, another key was moved into it, so lastReturned
		// steps back before seekNext runs.
		if (AsmUtil.keysOf(this.table)[this.lastReturned] != AsmUtil.emptyMarker())
		{
			this.lastReturned--;
			AsmUtil.seekNext(this);
		}
		this.lastReturned = -1;
	}
	@Override public boolean hasNext()
	{
		// A nextIndex of -1 means no seek has run yet. Iteration ends once nextIndex reaches the
		// key array length.
		if (this.nextIndex == -1) AsmUtil.seekNext(this);
		return this.nextIndex < AsmUtil.keysOf(this.table).length;
	}
}
