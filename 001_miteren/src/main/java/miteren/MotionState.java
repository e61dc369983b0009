/*
 * Mutable record of previous and current x, y and z, plus yaw, pitch and scale (starting at 1.0),
 * with a static cache and a shared DEFAULT.
 */
package miteren;

public final class MotionState {

	public static final MotionState[] cache = GlUtils.createCache();
	public static int instanceCount = 0;
	public static volatile MotionState DEFAULT = new MotionState();

	public double prevX;
	public double x;
	public double prevY;
	public double y;
	public double prevZ;
	public double z;
	public double yaw;
	public double pitch;
	public double scale = 1.0;
}
