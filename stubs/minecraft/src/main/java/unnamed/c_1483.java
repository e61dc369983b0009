// Stand-in for the game's per-section entity list (ClassInheritanceMultiMap) (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c_1483 extends AbstractSet {
	private final List elements = new ArrayList();

	public c_1483(Class baseClass) {
	}

	public c_1483() {
	}

	@Override
	public boolean add(Object o) {
		return elements.add(o);
	}

	@Override
	public boolean remove(Object o) {
		return elements.remove(o);
	}

	@Override
	public Iterator iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}

	/** The elements that are instances of type. */
	public Iterable m_3125(Class type) {
		List matching = new ArrayList();
		for (Object o : elements)
			if (type.isInstance(o)) matching.add(o);
		return matching;
	}
}
