// Stand-in for the game's baked quad (the game is a host program, not available): four vertices in
// a vertex format, the face it looks to, its tint index (-1: none), its sprite and whether it is
// shaded by its direction.
package unnamed;

public class c_2194 {
	private final int[] vertexData;
	private final int tintIndex;
	private final c_1439 face;
	private final c_376 sprite;
	private final boolean shade;
	private final c_901 format;

	public c_2194(int[] vertexData, int tintIndex, c_1439 face, c_376 sprite, boolean shade, c_901 format) {
		this.vertexData = vertexData;
		this.tintIndex = tintIndex;
		this.face = face;
		this.sprite = sprite;
		this.shade = shade;
		this.format = format;
	}

	public int[] m_1635() {
		return vertexData;
	}

	public boolean m_4991() {
		return tintIndex != -1;
	}

	public int m_9792() {
		return tintIndex;
	}

	public c_1439 m_729() {
		return face;
	}

	public c_376 getSprite() {
		return sprite;
	}

	public boolean shouldApplyDiffuseLighting() {
		return shade;
	}

	public c_901 getFormat() {
		return format;
	}
}
