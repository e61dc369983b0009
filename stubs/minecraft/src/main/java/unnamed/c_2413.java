// Stand-in for the game's item renderer (RenderItem) (the game is a host program, not available):
// puts a model's quads into a buffer of the item format (7 ints a vertex), each in one color.
package unnamed;

public class c_2413 {
	/**
	 * The model's quads, every side then none: the tinted ones in the stack's item color when
	 * color is -1 (and there is a stack), the others in color (ARGB).
	 */
	public void m_4433(c_967 buffer, c_287 model, int color, c_2672 stack) {
		for (int side = 0; side <= 6; side++)
			for (Object o : model.m_3711(null, side < 6 ? c_1439.f_4216[side] : null, 0L)) {
				c_2194 quad = (c_2194) o;
				boolean tinted = color == -1 && stack != null && quad.m_4991();
				putQuad(buffer, quad, tinted ? c_3035.m_446().itemColors.colorMultiplier(stack, quad.m_9792()) | 0xFF000000 : color);
			}
	}

	/**
	 * A quad's four vertices in the item format, in color (ARGB, stored ABGR); no normal where its
	 * format has none.
	 */
	static void putQuad(c_967 buffer, c_2194 quad, int color) {
		int stride = quad.getFormat().m_8349() >> 2;
		int[] data = quad.m_1635();
		int[] out = new int[28];
		for (int v = 0; v < 4; v++) {
			System.arraycopy(data, v * stride, out, v * 7, 3);
			out[v * 7 + 3] = color & 0xFF00FF00 | (color & 255) << 16 | color >> 16 & 255;
			out[v * 7 + 4] = data[v * stride + 4];
			out[v * 7 + 5] = data[v * stride + 5];
			out[v * 7 + 6] = stride > 6 ? data[v * stride + 6] : 0;
		}
		buffer.m_1979(out);
	}
}
