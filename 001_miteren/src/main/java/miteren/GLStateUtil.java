package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import lombok.SneakyThrows;

/**
 * Helpers beside AsmUtil, grouped by the part that uses them.
 */
public final class GLStateUtil {
	private GLStateUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	private static boolean sealed;

	/**
	 * Replaces the log sink, until seal is called.
	 */
	public static void installLogSink(LogSink sink) {
		if (sealed) throw new IllegalStateException("log sink already sealed");
		Log.logHandler = sink;
	}

	public static void seal() {
		sealed = true;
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

	/**
	 * The multimap hook's access check. What it guards is not known; it lets every call through.
	 */
	public static void checkAccess() {
	}

	/** Bytes of an update check message signature (Ed25519). */
	public static int signatureLength() {
		return 64;
	}

	/**
	 * Whether signature is data's Ed25519 signature under the 32-byte public key; false when it is
	 * not or cannot be checked.
	 */
	public static boolean verifySignature(byte[] data, byte[] signature, byte[] publicKey) {
		try {
			byte[] encoded = new byte[44];
			// X.509 SubjectPublicKeyInfo header of an Ed25519 key
			byte[] header = { 0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00 };
			System.arraycopy(header, 0, encoded, 0, 12);
			System.arraycopy(publicKey, 0, encoded, 12, 32);
			java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
			verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
			verifier.update(data);
			return verifier.verify(signature);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the SHA-256 digest of the file into out (32 bytes) and returns out.
	 */
	@SneakyThrows
	public static byte[] hashFile(java.nio.file.Path file, byte[] out) {
		byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(java.nio.file.Files.readAllBytes(file));
		System.arraycopy(digest, 0, out, 0, digest.length);
		return out;
	}

	public static byte[] utf8Bytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	public static Object[] keysOf(IdentityObjectMap map) {
		return map.keyArray;
	}

	/**
	 * Moves nextIndex to the first occupied slot after lastIndex, or to the table length.
	 */
	public static void seekNext(HashIterator4 iterator) {
		Object[] keys = iterator.table.keyArray;
		int index = iterator.lastIndex + 1;
		while (index < keys.length && keys[index] == null)
			index++;
		iterator.nextIndex = index;
	}

	public static Iterator keyIterator(KeySetView view) {
		return new SourceIterator(view.map);
	}

	public static int findSlot(ObjectHashSet set, Object key) {
		int mask = set.table.length - 1;
		int hash = key.hashCode() * 0x9E3779B9;
		int index = (hash ^ hash >>> 16) & mask;
		Object current;
		while ((current = set.table[index]) != null && !current.equals(key))
			index = index + 1 & mask;
		return index;
	}

	public static void rehash(ObjectHashSet set) {
		Object[] old = set.table;
		set.table = new Object[old.length << 1];
		for (Object key : old)
			if (key != null) set.table[findSlot(set, key)] = key;
	}

	/**
	 * Removes the element in slot index, moving the following ones back; false when the slot is
	 * empty.
	 */
	public static boolean removeAt(ObjectHashSet set, int index) {
		Object[] table = set.table;
		if (table[index] == null) return false;
		set.size--;
		table[index] = null;
		int mask = table.length - 1;
		for (int next = index + 1 & mask; table[next] != null; next = next + 1 & mask) {
			Object key = table[next];
			table[next] = null;
			table[findSlot(set, key)] = key;
		}
		return true;
	}

	public static Object[] slots(ObjectHashSet set) {
		return set.table;
	}

	/**
	 * Moves position to the first occupied slot after index, or to the table length.
	 */
	public static void seekNext(ValueIterator2 iterator) {
		Object[] table = iterator.source.table;
		int next = iterator.index + 1;
		while (next < table.length && table[next] == null)
			next++;
		iterator.position = next;
	}

	public static ValueCodec keyCodec(BufferBackedMap map) {
		return map.keyHasher;
	}

	public static ValueCodec valueCodec(BufferBackedMap map) {
		return map.valueCodec;
	}

	public static ByteBuffer data(BufferBackedMap map) {
		return map.buffer;
	}

	public static int currentIndex(HashIterator iterator) {
		return iterator.index;
	}

	/**
	 * Steps past the current entry, its key then its value.
	 */
	public static void advance(HashIterator iterator) {
		ByteBuffer data = iterator.owner.buffer;
		int valueAt = iterator.index + iterator.owner.keyHasher.offset(data, iterator.index);
		iterator.index = valueAt + iterator.owner.valueCodec.offset(data, valueAt);
		iterator.pending--;
	}

	// the light engine's int FIFO

	public static void pushEntry(LightQueue queue, int entry) {
		int[] elements = queue.elements;
		elements[queue.tail] = entry;
		queue.tail = queue.tail + 1 & elements.length - 1;
		if (queue.tail == queue.head) {
			// full: unroll into an array of twice the length
			int[] grown = new int[elements.length << 1];
			int headRun = elements.length - queue.head;
			System.arraycopy(elements, queue.head, grown, 0, headRun);
			System.arraycopy(elements, 0, grown, headRun, queue.head);
			queue.elements = grown;
			queue.head = 0;
			queue.tail = elements.length;
		}
	}

	/**
	 * The oldest entry, removed, or -1 when the queue is empty.
	 */
	public static int pollEntry(LightQueue queue) {
		if (queue.head == queue.tail) return -1;
		int entry = queue.elements[queue.head];
		queue.head = queue.head + 1 & queue.elements.length - 1;
		return entry;
	}

	public static boolean isQueueEmpty(LightQueue queue) {
		return queue.head == queue.tail;
	}

	public static void clearQueue(LightQueue queue) {
		queue.head = queue.tail = 0;
	}

	public static RingBufferIterator queueIterator(LightQueue queue) {
		return new RingBufferIterator(queue);
	}

	public static int head(LightQueue queue) {
		return queue.head;
	}

	public static int tailOf(LightQueue queue) {
		return queue.tail;
	}

	public static int[] elements(LightQueue queue) {
		return queue.elements;
	}

	public static void setHead(LightQueue queue, int head) {
		queue.head = head;
	}

	public static void setTail(LightQueue queue, int tail) {
		queue.tail = tail;
	}

	public static void decrementTail(LightQueue queue) {
		queue.tail = queue.tail - 1 & queue.elements.length - 1;
	}

	// LongBitSet; lastIndex bounds the set bits, so clearing touches only the used words

	public static void setBit(LongBitSet set, int bit) {
		set.words[bit >>> 6] |= 1L << bit;
		if (bit > set.lastIndex) set.lastIndex = bit;
	}

	public static boolean checkBit(LongBitSet set, int bit) {
		return (set.words[bit >>> 6] & 1L << bit) != 0;
	}

	public static void clearBits(LongBitSet set) {
		if (set.lastIndex >= 0) Arrays.fill(set.words, 0, (set.lastIndex >>> 6) + 1, 0L);
		set.lastIndex = -1;
	}

	public static void setRange(LongBitSet set, int from, int to) {
		for (int bit = from; bit < to; bit++)
			setBit(set, bit);
	}

	public static void clearRange(LongBitSet set, int from, int to) {
		for (int bit = from; bit < to; bit++)
			set.words[bit >>> 6] &= ~(1L << bit);
	}

	/**
	 * set |= other
	 */
	public static void addAllBits(LongBitSet set, LongBitSet other) {
		for (int i = 0; i <= other.lastIndex >> 6; i++)
			set.words[i] |= other.words[i];
		if (other.lastIndex > set.lastIndex) set.lastIndex = other.lastIndex;
	}

	/**
	 * set &= ~other
	 */
	public static void removeAllBits(LongBitSet set, LongBitSet other) {
		int last = Math.min(set.lastIndex, other.lastIndex) >> 6;
		for (int i = 0; i <= last; i++)
			set.words[i] &= ~other.words[i];
	}

	public static void copyBits(LongBitSet set, LongBitSet source) {
		clearBits(set);
		if (source.lastIndex >= 0) System.arraycopy(source.words, 0, set.words, 0, (source.lastIndex >>> 6) + 1);
		set.lastIndex = source.lastIndex;
	}

	/**
	 * The first set bit at or after from, or -1.
	 */
	public static int nextSetBit(LongBitSet set, int from) {
		if (from > set.lastIndex) return -1;
		int word = from >>> 6;
		long bits = set.words[word] & -1L << from;
		int last = set.lastIndex >>> 6;
		while (bits == 0) {
			if (++word > last) return -1;
			bits = set.words[word];
		}
		return (word << 6) + Long.numberOfTrailingZeros(bits);
	}

	/**
	 * The last set bit at or before from, or -1.
	 */
	public static int previousSetBit(LongBitSet set, int from) {
		if (set.lastIndex < 0) return -1;
		if (from > set.lastIndex) from = set.lastIndex;
		int word = from >>> 6;
		long bits = set.words[word] & -1L >>> 63 - (from & 63);
		while (bits == 0) {
			if (--word < 0) return -1;
			bits = set.words[word];
		}
		return (word << 6) + 63 - Long.numberOfLeadingZeros(bits);
	}

	// AbstractIntListIterator's boxed operations

	public static Object nextOf(AbstractIntListIterator iterator) {
		return iterator.getEndIndex();
	}

	public static Object previousOf(AbstractIntListIterator iterator) {
		return iterator.getIndex();
	}

	public static void setAt(AbstractIntListIterator iterator, Integer value) {
		iterator.setIndex(value);
	}

	public static void addTo(AbstractIntListIterator iterator) {
		throw new UnsupportedOperationException();
	}

	public static Iterator intIterator(final IntList list) {
		return new Iterator() {
			private int index;

			@Override
			public boolean hasNext() {
				return index < list.size;
			}

			@Override
			public Object next() {
				if (index >= list.size) throw new NoSuchElementException();
				return list.elements[index++];
			}
		};
	}

	public static String describe(Object value) {
		return String.valueOf(value);
	}

	public static int floor(double value) {
		int truncated = (int) value;
		return value < truncated ? truncated - 1 : truncated;
	}

	public static int ceil(double value) {
		int truncated = (int) value;
		return value > truncated ? truncated + 1 : truncated;
	}

	public static int colorDelta(int delta) {
		return delta * delta;
	}

	/**
	 * The runtime name of a game method, given its owner and its name with descriptor; the game's
	 * names are used as they stand.
	 */
	public static String memberName(String owner, String nameAndDescriptor) {
		return nameAndDescriptor.substring(0, nameAndDescriptor.indexOf('('));
	}

	/**
	 * The first field of owner or its superclasses whose type is type, made accessible.
	 */
	public static Field findFieldOfType(Class owner, Class type) {
		for (Class c = owner; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		throw new IllegalArgumentException("no field of type " + type.getName() + " in " + owner.getName());
	}

	@SneakyThrows
	public static Object readField(Field field, Object owner) {
		return field.get(owner);
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------
}
