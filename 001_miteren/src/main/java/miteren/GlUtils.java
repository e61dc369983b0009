package miteren;

/**
 * Client-side helpers of the world, model and GL parts.
 */
public class GlUtils {

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	/**
	 * Gives a vertex format the next index in ItemRegistry.registry.
	 */
	public static void registerItem(Object format) {
		ItemRegistry.registry.put(format, ItemRegistry.registry.size());
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * A vertex color as the builders store it: red in the lowest byte, so that a little-endian int
	 * write lays out red, green, blue, alpha (ByteOrderCheck reverses it on big-endian machines).
	 */
	public static int packRgba(int red, int green, int blue, int alpha) {
		return (alpha & 255) << 24 | (blue & 255) << 16 | (green & 255) << 8 | red & 255;
	}

	/**
	 * As packRgba without alpha, from 0..1 components.
	 */
	public static int packRgb(float red, float green, float blue) {
		return packRgba((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), 0) & 0xFFFFFF;
	}

	/**
	 * Scales the red, green and blue of a stored color, keeping its alpha.
	 */
	public static int multiplyColor(int stored, float red, float green, float blue) {
		int color = ByteOrderCheck.assertionsOff ? Integer.reverseBytes(stored) : stored;
		color = color & 0xFF000000 | packRgba((int) ((color & 255) * red), (int) ((color >> 8 & 255) * green), (int) ((color >> 16 & 255) * blue), 0) & 0xFFFFFF;
		return ByteOrderCheck.assertionsOff ? Integer.reverseBytes(color) : color;
	}

	/**
	 * The layout VertexBuilder uses for a format: the stride in ints (>= 0) when every element is
	 * one of the int-sized kinds its int writers produce (3 float position, 4 unsigned byte color, 2
	 * float texture, 2 short lightmap, 3 byte normal plus 1 padding byte), else minus the stride in
	 * bytes; Integer.MIN_VALUE when the format does not start with the position.
	 */
	public static int computeStride(unnamed.c_901 format) {
		int count = format.getElementCount();
		if (count == 0 || format.m_327(0).m_3357() != unnamed.c_1774.f_5337) return Integer.MIN_VALUE;
		boolean ints = true;
		for (int i = 0; i < count && ints; i++) {
			unnamed.c_661 element = format.m_327(i);
			unnamed.c_1774 usage = element.m_3357();
			unnamed.c_661.EnumType type = element.m_3722();
			int components = element.getCount();
			if (usage == unnamed.c_1774.f_5337) ints = type == unnamed.c_661.EnumType.f_10051 && components == 3;
			else if (usage == unnamed.c_1774.f_10470) ints = type == unnamed.c_661.EnumType.f_8393 && components == 4;
			else if (usage == unnamed.c_1774.f_10176) ints = element.m_4722() == 0 ? type == unnamed.c_661.EnumType.f_10051 && components == 2 : type == unnamed.c_661.EnumType.f_8926 && components == 2;
			else if (usage == unnamed.c_1774.f_5763) ints = type == unnamed.c_661.EnumType.f_5482 && components == 3 && i + 1 < count && format.m_327(++i).m_3357() == unnamed.c_1774.f_1627 && format.m_327(i).getSize() == 1;
			else ints = false;
		}
		return ints ? format.getSize() >> 2 : -format.getSize();
	}

	/**
	 * The translucency sort: reorders the quads (4 vertices of strideBytes each, float position
	 * first) farthest first from (x, y, z).
	 */
	public static void translatePositions(java.nio.IntBuffer data, int quads, int strideBytes, double x, double y, double z) {
		int stride = strideBytes >> 2;
		int quadInts = stride << 2;
		float[] distances = new float[quads];
		Integer[] order = new Integer[quads];
		for (int quad = 0; quad < quads; quad++) {
			double cx = 0, cy = 0, cz = 0;
			for (int vertex = 0; vertex < 4; vertex++) {
				int at = quad * quadInts + vertex * stride;
				cx += Float.intBitsToFloat(data.get(at));
				cy += Float.intBitsToFloat(data.get(at + 1));
				cz += Float.intBitsToFloat(data.get(at + 2));
			}
			cx = cx * 0.25 - x;
			cy = cy * 0.25 - y;
			cz = cz * 0.25 - z;
			distances[quad] = (float) (cx * cx + cy * cy + cz * cz);
			order[quad] = quad;
		}
		java.util.Arrays.sort(order, (a, b) -> Float.compare(distances[b], distances[a]));
		int[] sorted = new int[quads * quadInts];
		for (int quad = 0; quad < quads; quad++) {
			for (int i = 0; i < quadInts; i++) sorted[quad * quadInts + i] = data.get(order[quad] * quadInts + i);
		}
		for (int i = 0; i < sorted.length; i++) data.put(i, sorted[i]);
	}

}
