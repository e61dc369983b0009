// Stand-in for the game's vertex format element usage.
package unnamed;

public enum c_1774 {
	f_5337, // position
	f_5763, // normal
	f_10470, // color
	f_10176, // texture coordinates (index 0) and lightmap (index 1)
	f_1627 // padding
}
