// Stand-in for the game's entity data manager (EntityDataManager) (the game is a host program, not
// available): an entity's values by key, the entity told of each change; the changed entries are
// sent as key id, serializer id and value, a 255 ending the list.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class c_2760 {
	private static final Map<Class, Integer> keyCounts = new HashMap<>();
	private final c_1368 owner;
	private final Map<Integer, c_2759> entries = new TreeMap<>();

	public c_2760(c_1368 owner) {
		this.owner = owner;
	}

	/** A new key of the class: its ids follow those of its nearest superclass with keys. */
	public static c_5 m_4271(Class ownerClass, c_1075 serializer) {
		int id = 0;
		for (Class type = ownerClass; type != null; type = type.getSuperclass())
			if (keyCounts.containsKey(type)) {
				id = keyCounts.get(type);
				break;
			}
		keyCounts.put(ownerClass, id + 1);
		return serializer.m_4027(id);
	}

	/** The key's first value. */
	public void m_7814(c_5 key, Object value) {
		if (entries.containsKey(key.m_7535())) throw new IllegalArgumentException("duplicate id " + key.m_7535());
		entries.put(key.m_7535(), new c_2759(key, value));
	}

	public Object m_6201(c_5 key) {
		return entries.get(key.m_7535()).m_7169();
	}

	/** A new value: when it differs, the entry is marked changed and the entity told. */
	public void m_4169(c_5 key, Object value) {
		c_2759 entry = entries.get(key.m_7535());
		if (Objects.equals(value, entry.m_7169())) return;
		entry.m_3840(value);
		entry.m_8493(true);
		owner.m_7443(key);
	}

	/** The changed entries, no longer marked; null when none changed. */
	public List m_2757() {
		List changed = null;
		for (c_2759 entry : entries.values())
			if (entry.m_3859()) {
				entry.m_8493(false);
				if (changed == null) changed = new ArrayList();
				changed.add(entry);
			}
		return changed;
	}

	public static void m_4052(List list, c_1464 buffer) {
		for (Object o : list) {
			c_2759 entry = (c_2759) o;
			buffer.writeByte(entry.m_8008().m_7535());
			buffer.m_8425(c_812.m_8689(entry.m_8008().m_9859()));
			entry.m_8008().m_9859().m_817(buffer, entry.m_7169());
		}
		buffer.writeByte(255);
	}

	/** The entries m_4052 wrote; null when there are none. */
	public static List m_9575(c_1464 buffer) {
		List read = null;
		for (int id; (id = buffer.readUnsignedByte()) != 255;) {
			c_1075 serializer = c_812.m_9706(buffer.m_7167());
			if (read == null) read = new ArrayList();
			read.add(new c_2759(serializer.m_4027(id), serializer.m_5649(buffer)));
		}
		return read;
	}
}
