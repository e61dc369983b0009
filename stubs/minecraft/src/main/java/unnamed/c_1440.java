// Stand-in for the game's team collision rule (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum c_1440 {
	f_2239, f_6602, f_4984, f_7896
}
