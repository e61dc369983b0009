// Stand-in for the game's potion (the game is a host program, not available): only what the core
// calls.
package unnamed;

public class c_3286 {
	/** Blindness. */
	public static final c_3286 f_6233 = new c_3286();
}
