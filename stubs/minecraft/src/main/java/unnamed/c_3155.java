// Stand-in for a game class with a static flag the core reads (GlBuffers); nothing here sets it.
package unnamed;

public class c_3155 {
	public static boolean f_9429;
}
