// Stand-in for the game's local difficulty (DifficultyInstance) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_511 {
	public final Difficulty difficulty;
	public final long worldTime;
	public final long inhabitedTime;
	public final float moonFactor;

	public c_511(Difficulty difficulty, long worldTime, long inhabitedTime, float moonFactor) {
		this.difficulty = difficulty;
		this.worldTime = worldTime;
		this.inhabitedTime = inhabitedTime;
		this.moonFactor = moonFactor;
	}
}
