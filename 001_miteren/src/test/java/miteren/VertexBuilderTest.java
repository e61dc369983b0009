/*
 * Checks that VertexBuilder lays out vertex bytes according to a c_901 format, sorts quads for
 * translucency, copies vertices from a c_1996 snapshot, and scales float colours.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import unnamed.c_1774;
import unnamed.c_661;
import unnamed.c_901;
import unnamed.c_967;

class VertexBuilderTest {
	/**
	 * 3 floats (12 bytes), then 2 floats (8), then 4 bytes: 24 bytes, or 6 ints, per vertex.
	 */
	static final c_901 POSITION_TEX_COLOR = new c_901(new c_661(0, c_661.EnumType.f_10051, c_1774.f_5337, 3),
			new c_661(0, c_661.EnumType.f_10051, c_1774.f_10176, 2), new c_661(0, c_661.EnumType.f_8393, c_1774.f_10470, 4));
	static final c_901 POSITION_FLOAT_COLOR = new c_901(new c_661(0, c_661.EnumType.f_10051, c_1774.f_5337, 3),
			new c_661(0, c_661.EnumType.f_10051, c_1774.f_10470, 4));

	private static void quad(VertexBuilder builder, float z) {
		// Vertex i sits at (i, i, z), so z alone tells the two quads apart.
		for (int i = 0; i < 4; i++) builder.m_1156(i, i, z).m_2163(0.5, 0.25).m_4752(10, 20, 30, 40).m_8123();
	}

	@Test
	void vertexBytesFollowTheFormat() {
		VertexBuilder builder = new VertexBuilder(8);
		builder.m_8913(7, POSITION_TEX_COLOR);
		quad(builder, 1f);
		quad(builder, 10f);
		builder.m_4462();
		ByteBuffer bytes = builder.m_4153();
		assertEquals(8 * 24, bytes.remaining(), "grown past its first 8 ints");
		// Byte 24 begins vertex 1, whose x is 1; 24 + 16 is its second texture value, and bytes 20
		// to 23 hold vertex 0's colour.
		assertEquals(1f, bytes.getFloat(24));
		assertEquals(0.25f, bytes.getFloat(24 + 16));
		assertArrayEquals(new byte[] {10, 20, 30, 40}, new byte[] {bytes.get(20), bytes.get(21), bytes.get(22), bytes.get(23)});

		// Translucency sort: the far quad first.
		builder.m_2659(0f, 0f, 0f);
		// Byte 8 is vertex 0's z and 4 * 24 + 8 is vertex 4's, so the z = 10 quad now comes first.
		assertEquals(10f, bytes.getFloat(8));
		assertEquals(1f, bytes.getFloat(4 * 24 + 8));

		VertexBuilder copy = new VertexBuilder(8);
		copy.m_8913(7, POSITION_FLOAT_COLOR);
		// (m_5631 makes the snapshot only as the game's builder class, which this class becomes.)
		int[] ints = new int[8 * 6];
		builder.f_6300.position(0);
		builder.f_6300.get(ints);
		copy.m_8028(new c_967(1).new c_1996(ints, POSITION_TEX_COLOR));
		assertEquals(8, copy.m_3271());
		// Int 29 is vertex 4's colour (4 * 6 + 5), matching byte offset 4 * 24 + 20.
		assertEquals(bytes.getInt(4 * 24 + 20), copy.f_6300.get(4 * 6 + 5));

		// A float color is not an int-layout element: written through the byte path, scaled to 0..1.
		VertexBuilder floats = new VertexBuilder(64);
		floats.m_8913(7, POSITION_FLOAT_COLOR);
		floats.m_1156(1, 2, 3).m_4752(255, 0, 51, 255).m_8123();
		floats.m_4462();
		// 12 position bytes plus 4 colour floats make 28.
		assertEquals(28, floats.m_4153().remaining());
		// Offset 20 holds the third colour value, 51 / 255 = 0.2.
		assertEquals(0.2f, floats.m_4153().getFloat(20), 1e-6);
	}
}
