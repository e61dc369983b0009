// Stand-in for the game's name registry (RegistrySimple) (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

public class c_1104 {
	private final Map names = new IdentityHashMap();

	public void register(Object object, Object name) {
		names.put(object, name);
	}

	/** The name of object, or null. */
	public Object m_3134(Object object) {
		return names.get(object);
	}
}
