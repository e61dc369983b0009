// Stand-in for the game's item transform (the game is a host program, not available): rotation in
// degrees, translation and scale.
package unnamed;

import org.lwjgl.util.vector.Vector3f;

public class c_1606 {
	public static final c_1606 f_69 = new c_1606(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));

	public final Vector3f f_8494;
	public final Vector3f f_577;
	public final Vector3f f_8818;

	public c_1606(Vector3f rotation, Vector3f translation, Vector3f scale) {
		this.f_8494 = rotation;
		this.f_577 = translation;
		this.f_8818 = scale;
	}
}
