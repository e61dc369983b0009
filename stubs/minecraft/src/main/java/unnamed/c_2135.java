// Stand-in for the game's block state interface (IBlockState) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public interface c_2135 {
	c_1541 m_792();

	c_2135 m_10851(c_3 property, Comparable value);

	Comparable m_1097(c_3 property);

	c_304 m_665();

	int m_7334();

	int m_10550();

	boolean m_10270();

	boolean m_2000();

	boolean m_8753();

	boolean m_9240();

	boolean m_1046();

	float m_282();

	c_2337 m_4980();

	int m_2914(c_1833 access, c_2126 pos);

	c_2135 m_9866(c_1833 access, c_2126 pos);

	boolean m_8535(c_1833 access, c_2126 pos, c_1439 side);

	int m_9659(c_1833 access, c_2126 pos, c_1439 side);

	c_0 m_687(c_1833 access, c_2126 pos, c_1439 side);

	void m_7865(c_3273 world, c_2126 pos, c_1665 box, java.util.List boxes, c_1368 entity, boolean actual);

	// Forge's additions, answered from the plain queries

	default int getLightValue(c_1833 access, c_2126 pos) {
		return m_10550();
	}

	default int getLightOpacity(c_1833 access, c_2126 pos) {
		return m_7334();
	}

	default boolean isSideSolid(c_1833 access, c_2126 pos, c_1439 side) {
		return m_792().isSideSolid(this, access, pos, side);
	}

	default boolean doesSideBlockRendering(c_1833 access, c_2126 pos, c_1439 side) {
		return false;
	}
}
