// Stand-in for the game's entity (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1368 {
	private static int nextId;
	public final int id = nextId++;
	public c_3273 world;
	public c_1665 box;
	public c_2902 team;
	private boolean outsideBorder;

	public c_1368(c_3273 world, c_1665 box) {
		this.world = world;
		this.box = box;
	}

	public c_1665 m_7179() {
		return box;
	}

	/** The box others collide with; null for entities that others pass through. */
	public c_1665 m_7590() {
		return null;
	}

	/** The box this entity collides with in other; null when it passes through. */
	public c_1665 m_7480(c_1368 other) {
		return null;
	}

	/** Sub-entities (parts of a large creature); null when there are none. */
	public c_1368[] m_3217() {
		return null;
	}

	public boolean m_3883(c_1368 other) {
		return false;
	}

	public boolean m_7250() {
		return outsideBorder;
	}

	public void m_8129(boolean outside) {
		outsideBorder = outside;
	}

	public c_2902 m_3641() {
		return team;
	}

	public c_3273 m_5334() {
		return world;
	}

	public boolean m_2095() {
		return false;
	}

	// Forge's addition: drawn in the first pass

	public boolean shouldRenderInPass(int pass) {
		return pass == 0;
	}

	/** Keys of the entity's data that changed (the data manager tells the entity). */
	public final java.util.List<c_5> changedData = new java.util.ArrayList<>();

	public void m_7443(c_5 key) {
		changedData.add(key);
	}

	/** The entities this one pushes against: those others push whose boxes meet its box. */
	public java.util.List m_4420() {
		java.util.List found = new java.util.ArrayList();
		for (c_1368 other : world.entitiesWithin(box))
			if (other != this && other.m_2095()) found.add(other);
		return found;
	}
}
