// Stand-in for the game's tile entity special renderer (the game is a host program, not
// available): whether it draws its tile entity even outside the section's view.
package unnamed;

public class c_1931 {
	public boolean global;

	public boolean isGlobalRenderer(c_2900 tileEntity) {
		return global;
	}
}
