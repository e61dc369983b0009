// Stand-in for the game's world border (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2085 {
	public double minX = -2.9999984E7D;
	public double minZ = -2.9999984E7D;
	public double maxX = 2.9999984E7D;
	public double maxZ = 2.9999984E7D;

	public double m_5674() {
		return minX;
	}

	public double m_918() {
		return maxX;
	}

	public double m_4867() {
		return minZ;
	}

	public double m_2032() {
		return maxZ;
	}
}
