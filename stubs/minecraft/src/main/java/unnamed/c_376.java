// Stand-in for the game's texture sprite (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_376 {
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
}
