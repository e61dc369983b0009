// Stand-in for the game's chat click event (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1758 {
	public final c_2973 action;
	public final String value;

	public c_1758(c_2973 action, String value) {
		this.action = action;
		this.value = value;
	}
}
