// Stand-in for the game's render type (the game is a host program, not available): how a block is
// drawn.
package unnamed;

public enum c_2337 {
	f_11767, // not drawn
	f_1358, // drawn by its tile entity
	f_9497, // liquid
	f_47 // baked model
}
