// Stand-in for the game's tile entity creation mode (the game is a host program, not available):
// whether asking for a tile entity may make one; the core only checks.
package unnamed;

public enum c_2273 {
	IMMEDIATE, QUEUED, f_3022
}
