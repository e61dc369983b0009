// Stand-in for the game's server-side player (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_628 extends c_1711 {
	public c_628(c_3273 world, c_1665 box) {
		super(world, box);
	}
}
