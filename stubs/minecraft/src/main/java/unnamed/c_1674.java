// Stand-in for the game's GL state manager's blend state: the blend enable and the factors.
package unnamed;

public class c_1674 {
	public final c_2729.BooleanState f_11346 = new c_2729.BooleanState();
	public int f_1869 = 1;
	public int f_5988;
	public int f_5503 = 1;
	public int f_5877;
}
