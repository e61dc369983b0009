// Stand-in for the game's block position (BlockPos) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2126 {
	protected int x;
	protected int y;
	protected int z;

	public c_2126(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_9215() {
		return x;
	}

	public int m_3251() {
		return y;
	}

	public int m_146() {
		return z;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof c_2126)) return false;
		c_2126 other = (c_2126) o;
		return other.x == x && other.y == y && other.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
