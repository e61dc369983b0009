/*
 * Wraps each string from BakedModelState.getResourceEntries of the ProxySet's owner in a new
 * c_1894. The name iterator is taken at construction, and remove keeps Iterator's default, which
 * throws UnsupportedOperationException.
 */
package miteren;

import java.util.Iterator;

import unnamed.c_1894;

public final class NameIterator implements Iterator {
    private ProxySet source;
    private Iterator names;

    @Override
    public final boolean hasNext() {
        return names.hasNext();
    }

    @Override
    public final Object next() {
        return new c_1894((String)names.next());
    }

    public NameIterator(ProxySet source) {
        this.source = source;
        this.names = BakedModelState.getResourceEntries(source.owner).iterator();
    }
}
