// Stand-in for a game class (host program, not available): the core finds its field of type c_287
// by that type.
package unnamed;

public class c_2412 {
	public c_287 f_variants;
}
