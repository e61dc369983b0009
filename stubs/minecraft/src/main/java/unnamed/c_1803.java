// Stand-in for the game's server world (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1803 extends c_3273 {
	/** The entities by id. */
	public final c_3131 entitiesById;

	public c_1803(boolean hasSky) {
		super(false, hasSky);
		entitiesById = new c_3131();
	}

	/** Adds an entity to its chunk's list and to the ids. */
	public void spawnEntity(c_1368 entity) {
		m_6088().m_1614((int) Math.floor(entity.box.f_11396) >> 4, (int) Math.floor(entity.box.f_4121) >> 4).addEntity(entity);
		entitiesById.m_3515(entity.id, entity);
	}

	public c_3198 m_7966() {
		return m_6088();
	}
}
