// Stand-in for the game's texture sprite (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

public class c_376 {
	/** Where the sprite lies in its atlas, from 0 to 1; set when it is stitched. */
	public float minU, maxU, minV, maxV;

	private final String name;
	private final int width;
	private final int height;

	public c_376(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public int m_5172() {
		return width;
	}

	public int m_1844() {
		return height;
	}

	public String m_305() {
		return name;
	}

	/** The atlas u of a texture coordinate from 0 to 16 across the sprite. */
	public float getInterpolatedU(double u) {
		return minU + (maxU - minU) * (float) u / 16.0F;
	}

	public float getInterpolatedV(double v) {
		return minV + (maxV - minV) * (float) v / 16.0F;
	}

	// Forge's additions: sprites loaded by their own loader (none here)

	public boolean hasCustomLoader(c_2098 manager, c_3090 location) {
		return false;
	}

	public boolean load(c_2098 manager, c_3090 location, Function textureGetter) {
		return true;
	}

	public Collection getDependencies() {
		return Collections.emptyList();
	}
}
