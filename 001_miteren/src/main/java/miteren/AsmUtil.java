package miteren;

import it.unimi.dsi.fastutil.ints.AbstractIntIterator;
import it.unimi.dsi.fastutil.ints.IntIterator;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The core's shared helpers: logging, setup, class bytes and transforms, the mod runtime and the
 * collections; grouped by the part that uses them.
 */
public final class AsmUtil {
	private AsmUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	/**
	 * Logs at INFO. A Throwable as the last argument is logged as the error and not formatted.
	 */
	public static void logInfo(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.INFO, channel, format, args);
	}

	public static void logWarning(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.WARN, channel, format, args);
	}

	public static void logError(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.ERROR, channel, format, args);
	}

	public static void debug(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.DEBUG, channel, format, args);
	}

	private static void logAt(LogLevel level, Marker3 channel, String format, Object[] args) {
		LogSink sink = Log.logHandler;
		if (!sink.isEnabled(level)) return;
		Throwable error = null;
		if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
			error = (Throwable) args[args.length - 1];
			args = java.util.Arrays.copyOf(args, args.length - 1);
		}
		sink.log(System.currentTimeMillis(), level, channel, args.length == 0 ? format : String.format(format, args), null, error);
	}

	/**
	 * True when the first level is less severe than the second.
	 */
	public static boolean isAtMost(LogLevel level, LogLevel limit) {
		return level.ordinal() > limit.ordinal();
	}

	/**
	 * Logs the message as an error and returns the exception that stops the caller.
	 */
	public static RuntimeException fatalError(String message) {
		logError(Log.general, message);
		return new IllegalStateException(message);
	}

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// The hash tables below are open-addressed with linear probing over a power-of-two table; an
	// empty slot holds null (int tables: the table's free key), and removal shifts the following
	// entries back instead of leaving markers.

	/**
	 * The smallest power of two that is at least n (1 for n <= 1). Example: 5 gives 8.
	 */
	public static int tableSize(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}

	/**
	 * a / b rounded up. Example: 160 entries at 10 per slot-sixteenth give 16.
	 */
	public static int capacityFor(int a, int b) {
		return (a + b - 1) / b;
	}

	/**
	 * The number of bits that can hold every value below n. Example: 5 gives 3.
	 */
	public static int ceilLog2(int n) {
		return 32 - Integer.numberOfLeadingZeros(n - 1);
	}

	public static int wordIndex(int bit) {
		return bit >>> 6;
	}

	private static int mix(int hash) {
		hash *= 0x9E3779B9;
		return hash ^ hash >>> 16;
	}

	private static int hashOf(Object key, boolean identity) {
		return mix(identity ? System.identityHashCode(key) : key.hashCode());
	}

	/**
	 * The slot holding key, or the empty slot where it would go.
	 */
	private static int probe(Object[] keys, Object key, boolean identity) {
		int mask = keys.length - 1;
		int index = hashOf(key, identity) & mask;
		Object current;
		while ((current = keys[index]) != null && (identity ? current != key : !current.equals(key)))
			index = index + 1 & mask;
		return index;
	}

	/**
	 * Empties slot index and moves the entries after it back towards their home slots, so no probe
	 * chain is broken. values may be null for sets.
	 */
	private static void shiftBack(Object[] keys, Object[] values, int index, boolean identity) {
		int mask = keys.length - 1;
		for (;;) {
			int last = index;
			index = index + 1 & mask;
			Object key;
			for (;;) {
				if ((key = keys[index]) == null) {
					keys[last] = null;
					if (values != null) values[last] = null;
					return;
				}
				int home = hashOf(key, identity) & mask;
				if (last <= index ? last >= home || home > index : last >= home && home > index) break;
				index = index + 1 & mask;
			}
			keys[last] = key;
			if (values != null) values[last] = values[index];
		}
	}

	/**
	 * Copies the entries into tables of twice the length.
	 */
	private static Object[][] doubled(Object[] keys, Object[] values, boolean identity) {
		Object[] newKeys = new Object[keys.length << 1];
		Object[] newValues = values == null ? null : new Object[newKeys.length];
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == null) continue;
			int slot = probe(newKeys, keys[i], identity);
			newKeys[slot] = keys[i];
			if (values != null) newValues[slot] = values[i];
		}
		return new Object[][] { newKeys, newValues };
	}

	public static int findSlot(OpenHashMap map, Object key) {
		return probe(map.keys, key, false);
	}

	public static void rehash(OpenHashMap map) {
		Object[][] tables = doubled(map.keys, map.values, false);
		map.keys = tables[0];
		map.values = tables[1];
	}

	/**
	 * Removes the entry in slot index and returns its value; an empty slot gives null.
	 */
	public static Object removeAt(OpenHashMap map, int index) {
		if (map.keys[index] == null) return null;
		Object old = map.values[index];
		map.size--;
		shiftBack(map.keys, map.values, index, false);
		return old;
	}

	public static Object[] keysOf(OpenHashMap map) {
		return map.keys;
	}

	public static Object[] valueArray(OpenHashMap map) {
		return map.values;
	}

	public static int sizeOf(OpenHashMap map) {
		return map.size;
	}

	/**
	 * What an empty slot holds.
	 */
	public static Object emptyMarker() {
		return null;
	}

	/**
	 * Moves nextIndex to the first occupied slot after lastReturned, or to the table length.
	 */
	public static void seekNext(HashIterator3 iterator) {
		Object[] keys = iterator.table.keys;
		int index = iterator.lastReturned + 1;
		while (index < keys.length && keys[index] == null)
			index++;
		iterator.nextIndex = index;
	}

	/**
	 * Steps to the next entry and returns its slot.
	 */
	public static int advance(HashIterator3 iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.lastReturned = iterator.nextIndex;
		seekNext(iterator);
		return iterator.lastReturned;
	}

	public static int currentIndex(HashIterator3 iterator) {
		return iterator.lastReturned;
	}

	public static Object nextObject(ObjectIterator iterator) {
		int index = advance(iterator);
		return new ArrayMapEntry(iterator, iterator.table.keys[index], index);
	}

	public static int indexOf(IdentityObjectMap map, Object key) {
		return probe(map.keyArray, key, true);
	}

	public static void grow(IdentityObjectMap map) {
		Object[][] tables = doubled(map.keyArray, map.valueArray, true);
		map.keyArray = tables[0];
		map.valueArray = tables[1];
	}

	public static Object removeAt(IdentityObjectMap map, int index) {
		if (map.keyArray[index] == null) return null;
		Object old = map.valueArray[index];
		map.size--;
		shiftBack(map.keyArray, map.valueArray, index, true);
		return old;
	}

	public static int sizeOf(IdentityObjectMap map) {
		return map.size;
	}

	public static Object[] valuesOf(IdentityObjectMap map) {
		return map.valueArray;
	}

	/**
	 * Steps to the next key and returns it.
	 */
	public static Object advance(HashIterator4 iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.lastIndex = iterator.nextIndex;
		GLStateUtil.seekNext(iterator);
		return iterator.table.keyArray[iterator.lastIndex];
	}

	public static int currentIndex(HashIterator4 iterator) {
		return iterator.lastIndex;
	}

	public static int slotOf(OpenHashSet set, Object key) {
		return probe(set.table, key, false);
	}

	public static void rehash(OpenHashSet set) {
		set.table = doubled(set.table, null, false)[0];
	}

	/**
	 * Removes the key in slot index; false when the slot is empty.
	 */
	public static boolean removeSlot(OpenHashSet set, int index) {
		if (set.table[index] == null) return false;
		set.size--;
		shiftBack(set.table, null, index, false);
		return true;
	}

	public static Object[] tableOf(OpenHashSet set) {
		return set.table;
	}

	/**
	 * Moves nextIndex to the first occupied slot after currentIndex, or to the table length.
	 */
	public static void advance(ArrayIterator iterator) {
		Object[] table = iterator.array.table;
		int index = iterator.currentIndex + 1;
		while (index < table.length && table[index] == null)
			index++;
		iterator.nextIndex = index;
	}

	public static Object nextSetElement(SourceIterator2 iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.currentIndex = iterator.nextIndex;
		advance(iterator);
		return iterator.array.table[iterator.currentIndex];
	}

	public static Object nextMapElement(EntryIterator2 iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.index = iterator.position;
		GLStateUtil.seekNext(iterator);
		return iterator.source.table[iterator.index];
	}

	// int tables (TreeNode's int -> Object map, IntArrayList's int set): a slot is free when it
	// holds the table's free key. Adding the free key itself first moves the table to another free
	// key, so every int, 0 included, can be stored.

	private static int probe(int[] keys, int key, int free) {
		int mask = keys.length - 1;
		int index = mix(key) & mask;
		int current;
		while ((current = keys[index]) != free && current != key)
			index = index + 1 & mask;
		return index;
	}

	/**
	 * A free key not in the table, starting below the current one; empty slots are rewritten to it.
	 */
	private static int newFreeKey(int[] keys, int free) {
		int candidate = free;
		do
			candidate--;
		while (keys[probe(keys, candidate, free)] == candidate);
		for (int i = 0; i < keys.length; i++)
			if (keys[i] == free) keys[i] = candidate;
		return candidate;
	}

	private static void shiftBack(int[] keys, Object[] values, int index, int free) {
		int mask = keys.length - 1;
		for (;;) {
			int last = index;
			index = index + 1 & mask;
			int key;
			for (;;) {
				if ((key = keys[index]) == free) {
					keys[last] = free;
					if (values != null) values[last] = null;
					return;
				}
				int home = mix(key) & mask;
				if (last <= index ? last >= home || home > index : last >= home && home > index) break;
				index = index + 1 & mask;
			}
			keys[last] = key;
			if (values != null) values[last] = values[index];
		}
	}

	private static int[] doubled(int[] keys, Object[] values, Object[] newValues, int free) {
		int[] newKeys = new int[keys.length << 1];
		if (free != 0) Arrays.fill(newKeys, free);
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == free) continue;
			int slot = probe(newKeys, keys[i], free);
			newKeys[slot] = keys[i];
			if (values != null) newValues[slot] = values[i];
		}
		return newKeys;
	}

	public static void putEntry(TreeNode map, int key, Object value) {
		if (key == map.defaultValue) map.defaultValue = newFreeKey(map.values, map.defaultValue);
		int slot = probe(map.values, key, map.defaultValue);
		if (map.values[slot] == key) {
			map.keys[slot] = value;
			return;
		}
		map.values[slot] = key;
		map.keys[slot] = value;
		if (++map.size > map.values.length * 10 / 16) {
			Object[] newValues = new Object[map.keys.length << 1];
			map.values = doubled(map.values, map.keys, newValues, map.defaultValue);
			map.keys = newValues;
		}
	}

	public static Object mapGet(TreeNode map, int key) {
		if (key == map.defaultValue) return null;
		int slot = probe(map.values, key, map.defaultValue);
		return map.values[slot] == key ? map.keys[slot] : null;
	}

	public static boolean containsEntry(TreeNode map, int key) {
		return key != map.defaultValue && map.values[probe(map.values, key, map.defaultValue)] == key;
	}

	public static Object mapRemove(TreeNode map, int key) {
		if (key == map.defaultValue) return null;
		int slot = probe(map.values, key, map.defaultValue);
		return map.values[slot] == key ? mapRemoveAt(map, slot) : null;
	}

	public static Object mapRemoveAt(TreeNode map, int index) {
		Object old = map.keys[index];
		map.size--;
		shiftBack(map.values, map.keys, index, map.defaultValue);
		return old;
	}

	public static void mapClear(TreeNode map) {
		Arrays.fill(map.values, map.defaultValue);
		Arrays.fill(map.keys, null);
		map.size = 0;
	}

	public static int mapSize(TreeNode map) {
		return map.size;
	}

	public static int[] mapKeys(TreeNode map) {
		return map.values;
	}

	public static int mapFreeKey(TreeNode map) {
		return map.defaultValue;
	}

	public static Set entrySet(TreeNode map) {
		return new IntMapEntrySet(map);
	}

	/**
	 * Moves index to the first occupied slot after lastIndex, or to the table length.
	 */
	public static void advance(TreeIterator iterator) {
		int[] keys = iterator.map.values;
		int index = iterator.lastIndex + 1;
		while (index < keys.length && keys[index] == iterator.map.defaultValue)
			index++;
		iterator.index = index;
	}

	public static Map.Entry<Integer, Object> nextNode(NodeIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		int index = iterator.lastIndex = iterator.index;
		advance(iterator);
		return new AbstractMap.SimpleImmutableEntry<>(iterator.node.values[index], iterator.node.keys[index]);
	}

	/**
	 * Adds id to the set; false when it was there.
	 */
	public static boolean intSetAdd(IntArrayList set, int id) {
		if (id == set.version) set.version = newFreeKey(set.elements, set.version);
		int slot = probe(set.elements, id, set.version);
		if (set.elements[slot] == id) return false;
		set.elements[slot] = id;
		if (++set.size > set.elements.length * set.initialCapacity / 16)
			set.elements = doubled(set.elements, null, null, set.version);
		return true;
	}

	public static int intSetSize(IntArrayList set) {
		return set.size;
	}

	/**
	 * The id in the first occupied slot; the set must not be empty.
	 */
	public static int intSetFirst(IntArrayList set) {
		return iteratorOf(set).nextInt();
	}

	public static IntIterator iteratorOf(final IntArrayList set) {
		return new AbstractIntIterator() {
			private int index = seek(0);

			private int seek(int from) {
				while (from < set.elements.length && set.elements[from] == set.version)
					from++;
				return from;
			}

			@Override
			public boolean hasNext() {
				return index < set.elements.length;
			}

			@Override
			public int nextInt() {
				if (!hasNext()) throw new NoSuchElementException();
				int id = set.elements[index];
				index = seek(index + 1);
				return id;
			}
		};
	}

	/**
	 * Positions a new iterator on the first entry, which follows the slot table.
	 */
	public static void initIterator(HashIterator iterator) {
		iterator.pending = iterator.owner.size();
		iterator.index = iterator.owner.base + (iterator.owner.slotCount << 2);
	}

	/**
	 * The buffer offset of key's entry, or 0 when absent. The slot table (slotCount ints, a power
	 * of two, at base) holds entry offsets, 0 for a free slot.
	 */
	public static int findEntryOffset(BufferBackedMap map, Object key) {
		int mask = map.slotCount - 1;
		for (int slot = mix(key.hashCode()) & mask;; slot = slot + 1 & mask) {
			int offset = map.buffer.getInt(map.base + (slot << 2));
			if (offset == 0 || key.equals(map.keyHasher.read(map.buffer, offset))) return offset;
		}
	}

	/**
	 * Waits on monitor (held by the caller) until notified or the deadline; true once the deadline
	 * has passed.
	 */
	public static boolean waitTimedOut(Object monitor, long deadline) throws InterruptedException {
		long remaining = deadline - System.nanoTime();
		if (remaining <= 0) return true;
		monitor.wait(remaining / 1000000L, (int) (remaining % 1000000L));
		return false;
	}

	/**
	 * Sets up the placeholder chunk that stands for "not loaded" and returns it; a chunk without
	 * sections needs nothing more.
	 */
	public static Object initialize(Object emptyChunk) {
		return emptyChunk;
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------
}
