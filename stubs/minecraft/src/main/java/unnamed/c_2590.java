// Stand-in for the game's settings options (GameSettings.Options) (the game is a host program, not
// available): the frame rate limit option, whose upper end can be set.
package unnamed;

public class c_2590 {
	public static final c_2590 f_11221 = new c_2590(260.0F);

	public float valueMax;

	private c_2590(float valueMax) {
		this.valueMax = valueMax;
	}

	public void m_7786(float valueMax) {
		this.valueMax = valueMax;
	}
}
