// Stand-in for the game's texture helper (the game is a host program, not available): a color as
// the anaglyph view shows it, plainly its gray.
package unnamed;

public class c_505 {
	public static int m_5914(int rgb) {
		int gray = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
		return rgb & 0xFF000000 | gray * 0x10101;
	}
}
