// Stand-in for the game's block offset type (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum c_1000 {
	f_2769, f_3870, XZ
}
