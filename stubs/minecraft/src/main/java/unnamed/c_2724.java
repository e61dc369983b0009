// Stand-in for the game's block state id table (ObjectIntIdentityMap) (the game is a host program, not available): only what the
// core calls.
// The core reads both fields by their types.
package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class c_2724 {
	private final IdentityHashMap<Object, Integer> ids = new IdentityHashMap<>(512);
	private final List<Object> byId = new ArrayList<>();

	public void put(Object value, int id) {
		ids.put(value, id);
		while (byId.size() <= id)
			byId.add(null);
		byId.set(id, value);
	}

	public int idOf(Object value) {
		return ids.get(value);
	}

	public Object byId(int id) {
		return byId.get(id);
	}
}
