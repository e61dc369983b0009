// Stand-in for the game's entity data entry (EntityDataManager.DataEntry) (the game is a host
// program, not available): a key, its value and whether it changed since last sent.
package unnamed;

public class c_2759 {
	private final c_5 key;
	private Object value;
	private boolean dirty;

	public c_2759(c_5 key, Object value) {
		this.key = key;
		this.value = value;
		this.dirty = true;
	}

	public c_5 m_8008() {
		return key;
	}

	public Object m_7169() {
		return value;
	}

	public void m_3840(Object value) {
		this.value = value;
	}

	public boolean m_3859() {
		return dirty;
	}

	public void m_8493(boolean dirty) {
		this.dirty = dirty;
	}
}
