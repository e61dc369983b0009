// Stand-in for the game's GL state manager's color mask (red, green, blue, alpha).
package unnamed;

public class c_62 {
	public boolean f_10434 = true;
	public boolean f_7939 = true;
	public boolean f_5839 = true;
	public boolean f_8718 = true;
}
