// Stand-in for the game's block property interface (IProperty) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public interface c_3 {
	String m_8508();

	java.util.Collection m_4967();

	String m_139(Comparable value);
}
