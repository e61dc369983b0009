// Stand-in for the game's biome list (the game is a host program, not available): the biome of
// missing chunks and one the core builds events with.
package unnamed;

public class c_135 {
	public static final c_1779 f_8737 = new c_1779(0x3F76E4);
	public static final c_1779 f_11211 = new c_1779(0x3F76E4);
}
