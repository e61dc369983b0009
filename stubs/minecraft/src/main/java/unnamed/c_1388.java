// Stand-in for the game's block colors (the game is a host program, not available): the tint of a
// block's tinted quads, white for blocks without a handler.
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

public class c_1388 {
	public interface Handler {
		int colorMultiplier(c_2135 state, c_1833 access, c_2126 pos, int tintIndex);
	}

	public final Map<c_1541, Handler> handlers = new IdentityHashMap<>();

	public int m_7703(c_2135 state, c_1833 access, c_2126 pos, int tintIndex) {
		Handler handler = handlers.get(state.m_792());
		return handler == null ? -1 : handler.colorMultiplier(state, access, pos, tintIndex);
	}
}
