// Stand-in for the game's item entity (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2706 extends c_1368 {
	public c_2706(c_3273 world, c_1665 box) {
		super(world, box);
	}
}
