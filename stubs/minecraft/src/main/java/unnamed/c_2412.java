// Stand-in for the game's model manager (the game is a host program, not available): the block
// atlas and model shapes it bakes for, and its field of type c_287, which the core finds by that
// type.
package unnamed;

public class c_2412 {
	private final c_1004 atlas;
	private final c_2964 shapes;
	public c_287 f_variants;

	public c_2412(c_1004 atlas, c_2964 shapes) {
		this.atlas = atlas;
		this.shapes = shapes;
	}

	public c_1004 m_8107() {
		return atlas;
	}

	public c_2964 m_2417() {
		return shapes;
	}
}
