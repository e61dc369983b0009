// Stand-in for the game's block list (Blocks) (the game is a host program, not available): only what the
// core calls.
// Air and stone; their states are made by whoever builds the block states.
package unnamed;

public class c_1782 {
	public static final c_1541 f_6823 = new c_1541(c_304.f_3141, 0, 0);
	public static final c_1541 f_3493 = new c_1541(c_304.ROCK, 255, 0);
}
