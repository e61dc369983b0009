// Stand-in for the game's tile entity (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2900 {
	private c_3273 world;
	private final c_2126 pos;

	public c_2900(c_2126 pos) {
		this.pos = pos;
	}

	public c_3273 m_10251() {
		return world;
	}

	public void m_7043(c_3273 world) {
		this.world = world;
	}

	public c_2126 m_4398() {
		return pos;
	}
}
