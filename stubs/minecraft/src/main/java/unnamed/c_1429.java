// Stand-in for the game's block render layer (the game is a host program, not available): the
// passes a section is drawn in, one vertex buffer each.
package unnamed;

public enum c_1429 {
	f_3734, // solid
	CUTOUT_MIPPED,
	CUTOUT,
	f_11711 // translucent
}
