package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a CategorizedSet: items, then living, then misc. remove goes through the set, which
 * moves the category's last element into the freed slot, so that slot is visited again.
 */
final class CategorizedSetIterator implements Iterator {
	private final CategorizedSet set;
	private int category;
	private int index;
	private Object last;

	public CategorizedSetIterator(CategorizedSet set) {
		this.set = set;
	}

	private int count(int category) {
		return category == 0 ? set.itemCount : category == 1 ? set.livingCount : set.miscCount;
	}

	@Override
	public boolean hasNext() {
		while (category < 3 && index >= count(category)) {
			category++;
			index = 0;
		}
		return category < 3;
	}

	@Override
	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		Object[] elements = category == 0 ? set.items : category == 1 ? set.living : set.misc;
		return last = elements[index++];
	}

	@Override
	public void remove() {
		if (last == null) throw new IllegalStateException();
		set.remove(last);
		index--;
		last = null;
	}
}
