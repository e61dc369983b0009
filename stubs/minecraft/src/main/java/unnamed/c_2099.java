// Stand-in for the game's reloadable resource manager (IReloadableResourceManager) (the game is a
// host program, not available): a resource manager that tells its reload listeners when it reloads.
package unnamed;

public interface c_2099 extends c_2098 {
	void m_4437(c_3040 listener);
}
