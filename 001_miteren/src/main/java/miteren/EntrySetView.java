/*
 * Makes an IdentityObjectMap's entries usable as a Set. Iteration builds each entry from the map's
 * table, while contains and remove look the key up in the map. Size and clear go straight to the
 * map.
 */
package miteren;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Live entry view of an IdentityObjectMap; removing through it changes the map.
 */
class EntrySetView extends AbstractSet {
	private final IdentityObjectMap map;

	public EntrySetView(IdentityObjectMap map, byte unused) {
		this.map = map;
	}

	@Override
	public Iterator iterator() {
		return new IdentityMapIterator(map, (byte) 0) {
			@Override
			public Object next() {
				Object key = AsmUtil.advance(this);
				// The value is read from the table slot that advance just reached.
				// SimpleImmutableEntry is a copy of that pair, so setValue on it throws and does
				// not write back.
				return new AbstractMap.SimpleImmutableEntry(key, AsmUtil.valuesOf(table)[lastIndex]);
			}
		};
	}

	@Override
	public int size() {
		return AsmUtil.sizeOf(map);
	}

	@Override
	public boolean contains(Object o) {
		if (!(o instanceof Map.Entry)) return false;
		Map.Entry entry = (Map.Entry) o;
		Object key = entry.getKey();
		// Checking the key first keeps a missing key apart from a key mapped to null.
		if (!map.containsKey(key)) return false;
		Object value = map.get(key);
		return value == null ? entry.getValue() == null : value.equals(entry.getValue());
	}

	@Override
	public boolean remove(Object o) {
		// Only an exact key and value match removes anything. The same key with another value
		// leaves the map as it was.
		if (!contains(o)) return false;
		map.remove(((Map.Entry) o).getKey());
		return true;
	}

	@Override
	public void clear() {
		map.clear();
	}
}
