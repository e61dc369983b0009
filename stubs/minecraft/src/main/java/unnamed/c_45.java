// Stand-in for the game's text formatting (16 colours, then styles) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum c_45 {
	BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD
}
