// Stand-in for the game's section block data (BlockStateContainer) (the game is a host program, not available): only what the
// core calls.
// Holds states in a plain array; the core replaces it with its own palette storage.
package unnamed;

public class c_3258 {
	private final c_2135[] states = new c_2135[4096];

	public c_3258() {
	}

	public c_2135 m_3730(int x, int y, int z) {
		return m_1707(y << 8 | z << 4 | x);
	}

	public void m_6951(int x, int y, int z, c_2135 state) {
		m_1211(y << 8 | z << 4 | x, state);
	}

	public c_2135 m_1707(int index) {
		c_2135 state = states[index];
		return state != null ? state : c_1782.f_6823.m_6740();
	}

	public void m_1211(int index, c_2135 state) {
		states[index] = state;
	}
}
