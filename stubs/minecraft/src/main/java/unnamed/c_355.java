// Stand-in for the game's client settings (GameSettings) (the game is a host program, not
// available): only what the core calls.
package unnamed;

public class c_355 {
	/** The frame rate limit; 260 means none. */
	public int f_9548 = 120;
	/** How many chunks around the player are drawn. */
	public int renderDistanceChunks = 12;
}
