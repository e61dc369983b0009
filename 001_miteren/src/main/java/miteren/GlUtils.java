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

	/**
	 * The client's setup when the mod's features are on, at each server start and connection
	 * (MiterenMod.init). What it sets up is not shown by the code; the client parts' steps go here.
	 */
	public static void initClient() {
	}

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

	/**
	 * Text: glyph quads (position, texture) are batched in UnicodeFontRenderer's shared buffer and
	 * drawn when the bound sheet or the color changes, or the batch ends.
	 */
	private static final unnamed.c_901 glyphFormat = new unnamed.c_901(new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_5337, 3),
			new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_10176, 2));
	private static int textColor;

	public static void beginBatch() {
		UnicodeFontRenderer.sharedBuffer.m_8913(7, glyphFormat);
		textColor = 0;
	}

	public static void addVertex(float x, float y, float u, float v) {
		UnicodeFontRenderer.sharedBuffer.m_1156(x, y, 0.0).m_2163(u, v).m_8123();
	}

	public static void flushQuads() {
		unnamed.c_967 buffer = UnicodeFontRenderer.sharedBuffer;
		if (buffer.m_3271() == 0) return;
		buffer.m_4462();
		UnicodeFontRenderer.sharedCache.draw(buffer);
		buffer.m_8913(7, glyphFormat);
	}

	public static void endBatch() {
		flushQuads();
		UnicodeFontRenderer.sharedBuffer.m_4462();
	}

	/**
	 * The legacy sheet's cell of the char: printable ASCII, else -1 (drawn from a unicode page).
	 */
	public static int glyphIndex(char c) {
		return c >= ' ' && c < 127 ? c : -1;
	}

	private static void textColor(int argb) {
		if (argb == textColor) return;
		flushQuads();
		textColor = argb;
		GLCommands.color4f((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
	}

	/**
	 * Queues the glyphs of one pass of UnicodeFontRenderer.m_142 and returns the x it ends at. The
	 * shadow pass is a quarter as bright. After the section sign: 0-9 and a-f pick one of the 16
	 * text colors, k draws random chars of the same width, o slants, r resets.
	 */
	public static float renderString(UnicodeFontRenderer renderer, String text, float x, float y, int color, boolean shadow) {
		int base = shadow ? (color & 0xFCFCFC) >> 2 | color & 0xFF000000 : color;
		textColor(base);
		boolean random = false;
		boolean slanted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == 167 && i + 1 < text.length()) {
				int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
				if (code >= 0 && code < 16) {
					random = slanted = false;
					int bright = (code >> 3) * 85;
					int rgb = ((code >> 2 & 1) * 170 + bright) << 16 | ((code >> 1 & 1) * 170 + bright) << 8 | (code & 1) * 170 + bright;
					textColor(color & 0xFF000000 | (shadow ? (rgb & 0xFCFCFC) >> 2 : rgb));
				} else if (code == 16) {
					random = true;
				} else if (code == 20) {
					slanted = true;
				} else if (code == 21) {
					random = slanted = false;
					textColor(base);
				}
				continue;
			}
			int index = glyphIndex(c);
			if (random && index != -1) index = UnicodeFontRenderer.findSimilarWidthIndex(renderer, index);
			if (c == ' ') x += 4;
			else if (index != -1 && !renderer.m_8790()) x += UnicodeFontRenderer.drawLegacyGlyph(renderer, index, x, y, slanted);
			else x += UnicodeFontRenderer.drawUnicodeGlyph(renderer, c, x, y, slanted);
		}
		return x;
	}

	/**
	 * The font renderer the game's client makes: the batched one (its construction in the client is
	 * redirected here).
	 */
	public static unnamed.c_2392 newFontRenderer(unnamed.c_355 settings, unnamed.c_3090 location, unnamed.c_3275 textures, boolean unicode,
			unnamed.c_3035 client) {
		return new UnicodeFontRenderer(settings, location, textures, unicode);
	}
}
