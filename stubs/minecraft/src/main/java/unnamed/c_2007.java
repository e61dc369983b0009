// Stand-in for the game's GL state manager's color material state: enable, face and mode.
package unnamed;

public class c_2007 {
	public final c_2729.BooleanState f_10980 = new c_2729.BooleanState();
	public int f_10491 = 1032;
	public int f_2108 = 5634;
}
