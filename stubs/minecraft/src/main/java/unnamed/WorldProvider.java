// Stand-in for the game's dimension type (WorldProvider) (the game is a host program, not available): only what the
// core calls.
// The core names neither this class nor its number, only the world's field of this type.
package unnamed;

public class WorldProvider {
	private final boolean hasSky;

	public WorldProvider(boolean hasSky) {
		this.hasSky = hasSky;
	}

	public boolean m_4227() {
		return hasSky;
	}
}
