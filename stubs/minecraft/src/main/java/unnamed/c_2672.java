// Stand-in for the game's item stack (the game is a host program, not available): the item, named.
package unnamed;

public class c_2672 {
	public final String item;

	public c_2672(String item) {
		this.item = item;
	}
}
