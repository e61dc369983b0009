// Stand-in for the game's difficulty setting (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum Difficulty {
	PEACEFUL, EASY, NORMAL, HARD
}
