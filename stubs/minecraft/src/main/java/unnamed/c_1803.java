// Stand-in for the game's server world (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1803 extends c_3273 {
	public c_1803(boolean hasSky) {
		super(false, hasSky);
	}

	public c_3198 m_7966() {
		return m_6088();
	}
}
