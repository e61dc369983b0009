// Stand-in for the game's block material (Material) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_304 {
	public static final c_304 f_3141 = new c_304(false);
	public static final c_304 ROCK = new c_304(true);
	/** Water and lava. */
	public static final c_304 f_10338 = new c_304(false);
	public static final c_304 f_9480 = new c_304(false);

	/** Whether entities collide with blocks of this material. */
	public final boolean solid;

	public c_304(boolean solid) {
		this.solid = solid;
	}
}
