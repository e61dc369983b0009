// Stand-in for the game's texture helper (TextureUtil) (the game is a host program, not available):
// the shared pixel buffer, and a color as the anaglyph view shows it, plainly its gray.
package unnamed;

import java.nio.IntBuffer;

public class c_505 {
	/** The shared pixel buffer. */
	public static final IntBuffer f_7368 = IntBuffer.allocate(4096);

	public static int m_5914(int rgb) {
		int gray = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
		return rgb & 0xFF000000 | gray * 0x10101;
	}
}
