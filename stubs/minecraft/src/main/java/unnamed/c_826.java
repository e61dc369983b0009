// Stand-in for the game's chat text (ITextComponent) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public interface c_826 {
	c_826 m_7528(c_826 sibling);

	c_2880 m_2185();

	String m_4302();
}
