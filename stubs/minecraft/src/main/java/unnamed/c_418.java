// Stand-in for the game's GL state manager's polygon offset state: fill enable, factor and units.
package unnamed;

public class c_418 {
	public final c_2729.BooleanState f_9858 = new c_2729.BooleanState();
	public float f_7273;
	public float f_10584;
}
