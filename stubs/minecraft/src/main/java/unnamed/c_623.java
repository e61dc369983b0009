// Stand-in for the game's sprite registrar (the game is a host program, not available): registers
// its sprites with an atlas.
package unnamed;

public interface c_623 {
	void m_9906(c_1004 atlas);
}
