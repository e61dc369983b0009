// Stand-in for the game's chat style (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2880 {
	public c_1758 clickEvent;
	public c_45 color;
	public Boolean bold, italic, underlined, strikethrough;

	public c_2880 m_2947(c_1758 event) {
		clickEvent = event;
		return this;
	}

	public c_2880 m_7116(c_45 color) {
		this.color = color;
		return this;
	}

	public c_2880 m_1195(Boolean value) {
		bold = value;
		return this;
	}

	public c_2880 m_2126(Boolean value) {
		italic = value;
		return this;
	}

	public c_2880 m_2729(Boolean value) {
		underlined = value;
		return this;
	}

	public c_2880 m_7406(Boolean value) {
		strikethrough = value;
		return this;
	}
}
