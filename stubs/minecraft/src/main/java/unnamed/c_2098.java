// Stand-in for the game's resource manager (IResourceManager) (the game is a host program, not
// available): only named by the core.
package unnamed;

public interface c_2098 {
}
