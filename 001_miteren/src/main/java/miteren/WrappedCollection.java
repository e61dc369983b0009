/*
 * Collection view over a BufferBackedMap: size comes from the map and iteration from a new
 * ItemIterator given this view, while other operations are inherited from AbstractCollection.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

class WrappedCollection extends AbstractCollection
{
	public final BufferBackedMap source;
	
	@Override
	public int size()
	{
		return this.source.size();
	}
	
	public WrappedCollection(BufferBackedMap parent)
	{
		super();
		this.source = parent;
	}
	
	@Override
	public Iterator iterator()
	{
		return new ItemIterator(this);
	}
}
