// Stand-in for the game's ticking tile-entity marker (ITickable) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public interface c_2503 {
}
