// Stand-in for the game's block renderer dispatcher (the game is a host program, not available):
// draws a block's model into a buffer of the block format, its quads moved to the block's
// position, the sides a neighbour hides left out, each vertex lit with the light beside its side
// (the block's own for quads of no side); or a model's quads in given colors.
package unnamed;

public class c_184 {
	public final c_2964 shapes = new c_2964();

	public c_2964 m_3387() {
		return shapes;
	}

	public boolean m_1925(c_2135 state, c_2126 pos, c_1833 access, c_967 buffer) {
		c_287 model = shapes.m_5062(state);
		if (model == null) return false;
		for (int side = 0; side <= 6; side++) {
			c_1439 facing = side < 6 ? c_1439.f_4216[side] : null;
			if (facing != null && !state.m_8535(access, pos, facing)) continue;
			c_2126 lit = facing == null ? pos : new c_2126(pos.m_9215() + facing.m_3483(), pos.m_3251() + facing.m_5729(), pos.m_146() + facing.m_2186());
			int light = state.m_2914(access, lit);
			for (Object o : model.m_3711(state, facing, 0L)) {
				c_2194 quad = (c_2194) o;
				int stride = quad.getFormat().m_8349() >> 2;
				int[] data = quad.m_1635();
				int[] out = new int[28];
				for (int v = 0; v < 4; v++) {
					out[v * 7] = Float.floatToRawIntBits(Float.intBitsToFloat(data[v * stride]) + pos.m_9215());
					out[v * 7 + 1] = Float.floatToRawIntBits(Float.intBitsToFloat(data[v * stride + 1]) + pos.m_3251());
					out[v * 7 + 2] = Float.floatToRawIntBits(Float.intBitsToFloat(data[v * stride + 2]) + pos.m_146());
					out[v * 7 + 3] = data[v * stride + 3];
					out[v * 7 + 4] = data[v * stride + 4];
					out[v * 7 + 5] = data[v * stride + 5];
					out[v * 7 + 6] = light;
				}
				buffer.m_1979(out);
			}
		}
		return true;
	}

	/**
	 * A block model's quads into a buffer of the item format: the tinted ones in tintedColor, the
	 * others in color (ARGB).
	 */
	public void m_4434(c_967 buffer, c_2135 state, c_287 model, int color, int tintedColor) {
		for (int side = 0; side <= 6; side++)
			for (Object o : model.m_3711(state, side < 6 ? c_1439.f_4216[side] : null, 0L))
				c_2413.putQuad(buffer, (c_2194) o, ((c_2194) o).m_4991() ? tintedColor : color);
	}
}
