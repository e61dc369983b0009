// Stand-in for the game's block access interface (IBlockAccess) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public interface c_1833 {
	c_2900 m_8722(c_2126 pos);

	int m_5556(c_2126 pos, int minBlockLight);

	c_2135 m_7995(c_2126 pos);

	boolean m_8176(c_2126 pos);

	c_1779 m_9669(c_2126 pos);

	int m_3364(c_2126 pos, c_1439 side);

	c_1191 m_9185();

	boolean isSideSolid(c_2126 pos, c_1439 side, boolean fallback);
}
