/*
 * Adapts a c_2135 to Guava's immutable table type for single-cell lookups only. get forwards the
 * row and column keys to StateUtil.lookupState. size, the cell set, the values and the row and
 * column map views all throw UnsupportedOperationException.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import unnamed.c_2135;

public final class ImmutableTableWrapper extends com.google.common.collect.UnserializableImmutableTable
{
    public final c_2135 delegate;
    
    @Override
    public final ImmutableSet createCellSet()
    { throw new UnsupportedOperationException(); }

    @Override
    public final ImmutableCollection createValues()
    { throw new UnsupportedOperationException(); }

    public final int size()
    { throw new UnsupportedOperationException(); }

    @Override
    public final ImmutableMap columnMap()
    { throw new UnsupportedOperationException(); }

    @Override
    public final ImmutableMap rowMap()
    { throw new UnsupportedOperationException(); }
    
    public ImmutableTableWrapper(c_2135 delegate) { this.delegate = delegate; }
    
    /**
     * This is the only supported access, and its result comes entirely from StateUtil.lookupState.
     */
    public final Object get(Object rowKey, Object columnKey) { return StateUtil.lookupState(this, rowKey, columnKey); }
}
