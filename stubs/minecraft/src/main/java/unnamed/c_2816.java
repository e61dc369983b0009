// Stand-in for the game's vector (Vec3d) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2816 {
	public static final c_2816 f_4319 = new c_2816(0, 0, 0);

	public final double x;
	public final double y;
	public final double z;

	public c_2816(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
