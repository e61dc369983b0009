/*
 * A mutable three-double vector. equals treats two vectors as equal when each component differs by
 * less than 1e-5, so (0, 0, 0) equals (0, 0, 0.000001). toString prints "v3[ x, y, z ]", and the
 * no-argument constructor leaves every component at 0.
 */
package miteren;

public final class Vector3 {
	static {
		Vector3.class.desiredAssertionStatus();
		new Vector3(0.0D, 1.0D, 0.0D);
		new Vector3(0.0D, -1.0D, 0.0D);
		new Vector3(0.0D, 0.0D, 0.0D);
	}

	public double x;
	public double y;
	public double z;

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Vector3)) {
			return false;
		} else if (o == this) {
			return true;
		} else {
			Vector3 other = (Vector3) o;
			// A NaN component fails every comparison, so such a vector equals only itself through
			// the identity check. The tolerance is per component, so a equal to b and b equal to c
			// does not make a equal to c.
			return Math.abs(this.x - other.x) < 1.0E-5D && Math.abs(this.y - other.y) < 1.0E-5D
					&& Math.abs(this.z - other.z) < 1.0E-5D;
		}
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public final String toString() {
		return "v3[ " + this.x + ", " + this.y + ", " + this.z + " ]";
	}

	public Vector3() {
	}
}
