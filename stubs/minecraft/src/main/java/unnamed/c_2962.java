// Stand-in for the game's GL state manager's alpha test state: enable, function and reference.
package unnamed;

public class c_2962 {
	public final c_2729.BooleanState f_3193 = new c_2729.BooleanState();
	public int f_5324 = 519;
	public float f_412 = -1.0F;
}
