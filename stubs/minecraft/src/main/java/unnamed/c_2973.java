// Stand-in for the game's click event action (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum c_2973 {
	f_9616
}
