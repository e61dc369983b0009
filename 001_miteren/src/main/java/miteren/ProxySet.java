/*
 * Set view over a ReadOnlyRegistry: its size is the registry's resource entry count from
 * BakedModelState, and iteration goes through a NameIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class ProxySet extends AbstractSet {
	public final ReadOnlyRegistry owner;

	@Override
	public final Iterator iterator() {
		return new NameIterator(this);
	}

	@Override
	public final int size() {
		return BakedModelState.getResourceEntries(owner).size();
	}

	public ProxySet(ReadOnlyRegistry proxyMap) {
		this.owner = proxyMap;
	}
}
