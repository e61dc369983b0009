// Stand-in for the game's texture helper (TextureUtil) (the game is a host program, not available):
// only what the core reads.
package unnamed;

import java.nio.IntBuffer;

public class c_505 {
	/** The shared pixel buffer. */
	public static final IntBuffer f_7368 = IntBuffer.allocate(4096);
}
