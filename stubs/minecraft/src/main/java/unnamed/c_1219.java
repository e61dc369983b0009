// Stand-in for the game's living entity (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1219 extends c_1368 {
	public c_1219(c_3273 world, c_1665 box) {
		super(world, box);
	}

	/** The potion effects on the entity. */
	public final java.util.Set<c_3286> effects = new java.util.HashSet<>();

	public boolean m_3340(c_3286 potion) {
		return effects.contains(potion);
	}

	@Override
	public boolean m_2095() {
		return true;
	}
}
