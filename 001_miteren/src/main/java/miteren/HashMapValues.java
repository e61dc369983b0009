/*
 * A live view of an OpenHashMap's values: size comes from AsmUtil.sizeOf, clear empties the whole
 * map, and iteration walks the same table through ValueIterator.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Values view of an {@link OpenHashMap}.
 */
class HashMapValues extends AbstractCollection
{
    private OpenHashMap table;
    
    @Override
    public int size() { return AsmUtil.sizeOf(table); }
    
    @Override
    public void clear() { table.clear(); }
    
    public HashMapValues(OpenHashMap table) { this.table = table; }
    
    @Override
    public Iterator iterator() { return new ValueIterator(table); }
}
