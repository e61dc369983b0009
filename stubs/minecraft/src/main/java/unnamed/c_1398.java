// Stand-in for the game's plain chat text (the game is a host program, not available): only what the
// core calls.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class c_1398 implements c_826 {
	private final String text;
	private final List<c_826> siblings = new ArrayList<>();
	private final c_2880 style = new c_2880();

	public c_1398(String text) {
		this.text = text;
	}

	@Override
	public c_826 m_7528(c_826 sibling) {
		siblings.add(sibling);
		return this;
	}

	@Override
	public c_2880 m_2185() {
		return style;
	}

	@Override
	public String m_4302() {
		StringBuilder all = new StringBuilder(text);
		for (c_826 sibling : siblings)
			all.append(sibling.m_4302());
		return all.toString();
	}
}
