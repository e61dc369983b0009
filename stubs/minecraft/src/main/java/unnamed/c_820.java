// Stand-in for the game's vertex format list (DefaultVertexFormats) (the game is a host program, not available): only what the
// core calls.
// The formats themselves are opaque here.
package unnamed;

public class c_820 {
	public static final Object f_11152 = new Object();
	public static final Object f_5943 = new Object();
	public static final Object f_2608 = new Object();
	public static final Object f_8691 = new Object();
	public static final Object f_1611 = new Object();
	public static final Object f_7616 = new Object();
	public static final Object f_2676 = new Object();
	public static final Object f_3137 = new Object();
	public static final Object f_6611 = new Object();
	public static final Object f_4756 = new Object();
	public static final Object f_11123 = new Object();
	public static final Object f_11218 = new Object();
}
