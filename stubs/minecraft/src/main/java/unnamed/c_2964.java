// Stand-in for the game's block model shapes (the game is a host program, not available): the
// baked model of each block state.
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

public class c_2964 {
	public final Map<c_2135, c_287> models = new IdentityHashMap<>();

	public c_287 m_5062(c_2135 state) {
		return models.get(state);
	}
}
