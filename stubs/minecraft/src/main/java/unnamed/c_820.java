// Stand-in for the game's vertex format list (DefaultVertexFormats) (the game is a host program, not available): only what the
// core calls.
// Blocks: position, color, texture, lightmap; items: position, color, texture, normal (7 ints a
// vertex each). The other formats are opaque here.
package unnamed;

public class c_820 {
	public static final c_901 f_11152 = new c_901(new c_661(0, c_661.EnumType.f_10051, c_1774.f_5337, 3), new c_661(0, c_661.EnumType.f_8393, c_1774.f_10470, 4),
			new c_661(0, c_661.EnumType.f_10051, c_1774.f_10176, 2), new c_661(1, c_661.EnumType.f_8926, c_1774.f_10176, 2));
	public static final c_901 f_5943 = new c_901(new c_661(0, c_661.EnumType.f_10051, c_1774.f_5337, 3), new c_661(0, c_661.EnumType.f_8393, c_1774.f_10470, 4),
			new c_661(0, c_661.EnumType.f_10051, c_1774.f_10176, 2), new c_661(0, c_661.EnumType.f_5482, c_1774.f_5763, 3), new c_661(0, c_661.EnumType.f_5482, c_1774.f_1627, 1));
	public static final c_901 f_2608 = new c_901();
	public static final c_901 f_8691 = new c_901();
	public static final c_901 f_1611 = new c_901();
	public static final c_901 f_7616 = new c_901();
	public static final c_901 f_2676 = new c_901();
	public static final c_901 f_3137 = new c_901();
	public static final c_901 f_6611 = new c_901();
	public static final c_901 f_4756 = new c_901();
	public static final c_901 f_11123 = new c_901();
	public static final c_901 f_11218 = new c_901();
}
