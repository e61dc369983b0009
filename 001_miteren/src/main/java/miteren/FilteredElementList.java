/*
 * Read-only collection view over the first elementCount items of an array, restricted to instances
 * of filterType. Filtering is skipped when filterType equals the base type or the view is empty.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import unnamed.c_1368;

final class FilteredElementList extends AbstractCollection
{
	public final c_1368[] elements;
	public final int elementCount;
	public final Class filterType;
	private int cachedSize;

	public FilteredElementList(final c_1368[] elements, final int count, final Class baseType, final Class filterType)
	{
		this.elements = elements;
		this.elementCount = count;
		if(baseType == filterType || count == 0)
		{
			// A null filterType marks the unfiltered case.
			this.filterType = null;
			this.cachedSize = count;
		}
		else
		{
			this.filterType = filterType;
			// counted lazily in size()
			this.cachedSize = -1;
		}
	}

	@Override
	public final Iterator iterator()
	{
		if(this.elementCount == 0)
		{
			return Collections.emptyIterator();
		}
		return new InstanceFilterIterator(this);
	}

	@Override
	public final int size()
	{
		// The count is taken once and cached, so later changes to the array do not change size.
		if(this.cachedSize == -1)
		{
			this.cachedSize = 0;
			for(int i = 0; i < this.elementCount; ++i)
			{
				if(this.filterType.isInstance(this.elements[i]))
				{
					++this.cachedSize;
				}
			}
		}
		return this.cachedSize;
	}
}
