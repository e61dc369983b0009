// Stand-in for the game's resource reload listener (IResourceManagerReloadListener) (the game is a
// host program, not available).
package unnamed;

public interface c_3040 {
	void m_3419(c_2098 manager);
}
