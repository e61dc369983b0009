// Stand-in for the game's light kind (EnumSkyBlock) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public enum c_2328 {
	f_7704, f_130
}
