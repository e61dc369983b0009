// Stand-in for the game's GL state manager's color (red, green, blue, alpha).
package unnamed;

public class c_1893 {
	public float f_10053 = 1.0F;
	public float f_10638 = 1.0F;
	public float f_3914 = 1.0F;
	public float f_7366 = 1.0F;

	public c_1893() {
	}

	public c_1893(float red, float green, float blue, float alpha) {
		this.f_10053 = red;
		this.f_10638 = green;
		this.f_3914 = blue;
		this.f_7366 = alpha;
	}
}
