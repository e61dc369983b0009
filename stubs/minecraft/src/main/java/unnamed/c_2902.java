// Stand-in for the game's team (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2902 {
	public c_1440 collisionRule = c_1440.f_2239;

	public c_1440 m_8707() {
		return collisionRule;
	}
}
