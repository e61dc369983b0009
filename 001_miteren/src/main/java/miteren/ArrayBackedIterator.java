package miteren;

import java.util.Iterator;

/**
 * Iterator over an ObjectHashSet's slots. A nextIndex of -1 means not yet positioned, and a
 * currentIndex of -1 means there is nothing to remove.
 */
public abstract class ArrayBackedIterator implements Iterator {
	public final ObjectHashSet set;
	public int currentIndex = -1;
	public int nextIndex = -1;

	public ArrayBackedIterator(ObjectHashSet set, byte unused) {
		this.set = set;
	}

	@Override
	public boolean hasNext() {
		if (nextIndex == -1) GLStateUtil.seekNext(this);
		return nextIndex < set.table.length;
	}

	@Override
	public void remove() {
		if (currentIndex == -1) throw new IllegalStateException("value already removed, call next first");
		GLStateUtil.removeAt(set, currentIndex);
		// an element moved into the freed slot is still to come
		if (set.table[currentIndex] != null) {
			currentIndex--;
			GLStateUtil.seekNext(this);
		}
		currentIndex = -1;
	}
}
