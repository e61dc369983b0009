// Stand-in for the game's biome (the game is a host program, not available): its water color and
// Forge's hooks on its grass and foliage colors. Forge hands each color to its bus as an event
// whose listeners may change it; the core's table takes these calls to its own hook (which posts
// the event only when it has listeners), so here they only answer the color.
package unnamed;

public class c_1779 {
	public final int f_4594;

	public c_1779(int waterColor) {
		this.f_4594 = waterColor;
	}

	public int getWaterColorMultiplier() {
		return f_4594;
	}

	public int getModdedBiomeGrassColor(int original) {
		return original;
	}

	public int getModdedBiomeFoliageColor(int original) {
		return original;
	}
}
