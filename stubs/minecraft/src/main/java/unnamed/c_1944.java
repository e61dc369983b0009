// Stand-in for the game's item camera transforms (the game is a host program, not available): one
// transform per view of c_1089.
package unnamed;

public class c_1944 {
	public static final c_1944 f_3267 = new c_1944(c_1606.f_69, c_1606.f_69, c_1606.f_69, c_1606.f_69, c_1606.f_69, c_1606.f_69, c_1606.f_69, c_1606.f_69);

	public final c_1606[] transforms;

	public c_1944(c_1606 a, c_1606 b, c_1606 c, c_1606 d, c_1606 e, c_1606 f, c_1606 g, c_1606 h) {
		this.transforms = new c_1606[] { a, b, c, d, e, f, g, h };
	}

	public c_1606 get(c_1089 type) {
		return type == c_1089.f_11053 ? c_1606.f_69 : transforms[type.ordinal() - 1];
	}
}
