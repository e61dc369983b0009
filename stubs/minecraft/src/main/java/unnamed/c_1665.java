// Stand-in for the game's axis-aligned box (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1665 {
	public final double f_11396;
	public final double f_3676;
	public final double f_4121;
	public final double f_8503;
	public final double f_5003;
	public final double f_3770;

	public c_1665(double x1, double y1, double z1, double x2, double y2, double z2) {
		f_11396 = Math.min(x1, x2);
		f_3676 = Math.min(y1, y2);
		f_4121 = Math.min(z1, z2);
		f_8503 = Math.max(x1, x2);
		f_5003 = Math.max(y1, y2);
		f_3770 = Math.max(z1, z2);
	}

	/** Whether this box overlaps the open box given by its bounds. */
	public boolean m_2653(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return f_11396 < maxX && f_8503 > minX && f_3676 < maxY && f_5003 > minY && f_4121 < maxZ && f_3770 > minZ;
	}

	public boolean m_8168(c_1665 other) {
		return m_2653(other.f_11396, other.f_3676, other.f_4121, other.f_8503, other.f_5003, other.f_3770);
	}

	@Override
	public String toString() {
		return "box[" + f_11396 + ", " + f_3676 + ", " + f_4121 + " -> " + f_8503 + ", " + f_5003 + ", " + f_3770 + "]";
	}
}
