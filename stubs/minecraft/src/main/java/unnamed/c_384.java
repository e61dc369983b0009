// Stand-in for the game's entity renderer (the game is a host program, not available): whether 3D
// anaglyph rendering is on.
package unnamed;

public class c_384 {
	public static boolean f_7995;
}
