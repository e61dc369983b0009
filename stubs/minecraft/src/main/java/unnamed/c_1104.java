// Stand-in for the game's name registry (RegistrySimple) (the game is a host program, not available): only what the
// core calls.
// Values by key, iterated in insertion order, and the names of registered objects.
package unnamed;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class c_1104 implements Iterable {
	private final Map names = new IdentityHashMap();
	private final Map values = new LinkedHashMap();

	public void register(Object object, Object name) {
		names.put(object, name);
	}

	/** The name of object, or null. */
	public Object m_3134(Object object) {
		return names.get(object);
	}

	public Object m_3981(Object key) {
		return values.get(key);
	}

	public void m_5095(Object key, Object value) {
		values.put(key, value);
	}

	public Set m_7436() {
		return values.keySet();
	}

	public Object m_8617(Random random) {
		Object[] all = values.values().toArray();
		return all.length == 0 ? null : all[random.nextInt(all.length)];
	}

	public boolean m_4620(Object key) {
		return values.containsKey(key);
	}

	@Override
	public Iterator iterator() {
		return values.values().iterator();
	}
}
