// Stand-in for the game's int-keyed hash map (IntHashMap) (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class c_3131 {
	private final Map<Integer, Object> map = new HashMap<>();

	public c_3131() {
	}

	public void m_8714() {
		map.clear();
	}

	public void m_3515(int key, Object value) {
		map.put(key, value);
	}

	public Object m_9800(int key) {
		return map.get(key);
	}

	public boolean m_1085(int key) {
		return map.containsKey(key);
	}

	public Object m_3416(int key) {
		return map.remove(key);
	}
}
