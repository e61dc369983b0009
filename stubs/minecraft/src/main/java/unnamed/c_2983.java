// Stand-in for the game's mutable block position (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2983 extends c_2126 {
	public c_2983() {
		super(0, 0, 0);
	}

	public c_2983 m_1551(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
