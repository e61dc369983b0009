/*
 * JUnit tests for the project's own collections: two hash maps, two hash sets, int-keyed tables, a
 * growable int queue, long bit sets, and the equality of a few value types. The map and set
 * helpers mirror every change in a java.util reference collection and compare the two after each
 * stage, including removals made through iterators. The other tests check exact results traced
 * from fixed inputs.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CollectionsTest {
	/** Grows to n entries, removes every third by key and every other through the entry iterator. */
	private static void checkMap(Map map, boolean identity) {
		Map<Object, Object> reference = new HashMap<>();
		List<Object> keys = new ArrayList<>();
		for (int i = 0; i < 3000; i++) {
			// In identity mode every key is a new Object, so keys differ only by reference;
			// otherwise keys are equal-by-value strings "k0" to "k2999".
			Object key = identity ? new Object() : "k" + i;
			keys.add(key);
			assertNull(map.put(key, i));
			reference.put(key, i);
		}
		assertEquals(3000, map.size());
		assertEquals(2, map.put(keys.get(2), 2));
		// Removes keys 0, 3, ..., 2997, which is 1000 keys, so 2000 remain.
		for (int i = 0; i < 3000; i += 3) {
			assertEquals(i, map.remove(keys.get(i)));
			reference.remove(keys.get(i));
		}
		// Key 0 was removed above, so a second removal must return null.
		assertNull(map.remove(keys.get(0)));
		int n = 0;
		for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = it.next();
			assertEquals(reference.get(e.getKey()), e.getValue());
			// Drops the 1st, 3rd, 5th... entries in iteration order: 1000 of the 2000 visited
			// entries, leaving 1000.
			if (n++ % 2 == 0) {
				it.remove();
				reference.remove(e.getKey());
			}
		}
		assertEquals(2000, n);
		assertEquals(reference.size(), map.size());
		// Removed keys must now be absent (the reference gives null), and survivors must keep
		// their values.
		for (Object key : keys)
			assertEquals(reference.get(key), map.get(key));
		assertEquals(new HashSet<>(reference.values()), new HashSet<>(map.values()));
		assertEquals(reference.keySet(), new HashSet<>(map.keySet()));
		assertThrows(IllegalArgumentException.class, () -> map.put(null, 1));
	}

	@Test
	void mapsGrowRemoveAndIterateWithRemoval() {
		checkMap(new OpenHashMap(), false);
		checkMap(new IdentityObjectMap(), true);
		IdentityObjectMap identity = new IdentityObjectMap();
		// a and b are equal but separate objects; the identity map keeps two entries, and the
		// literal "x" is a third object, so its lookup gives null.
		String a = new String("x"), b = new String("x");
		identity.put(a, 1);
		identity.put(b, 2);
		assertEquals(Arrays.asList(1, 2, null), Arrays.asList(identity.get(a), identity.get(b), identity.get("x")));
		OpenHashMap equal = new OpenHashMap();
		equal.put(a, 1);
		assertEquals(1, equal.get(b));
		// setValue on an entry must write through to the map, as the lookup by an equal key shows.
		Map.Entry entry = (Map.Entry) equal.entrySet().iterator().next();
		entry.setValue(5);
		assertEquals(5, equal.get("x"));
	}

	private static void checkSet(Set set) {
		Set<Object> reference = new HashSet<>();
		for (int i = 0; i < 1000; i++) {
			assertTrue(set.add(i));
			reference.add(i);
		}
		assertFalse(set.add(5));
		List<Object> odd = new ArrayList<>();
		for (int i = 1; i < 1000; i += 2)
			odd.add(i);
		// a large list that is no set takes the marking path
		assertTrue(set.retainAll(odd));
		reference.retainAll(odd);
		for (Iterator it = set.iterator(); it.hasNext();) {
			Object o = it.next();
			if ((Integer) o % 3 == 0) {
				it.remove();
				reference.remove(o);
			}
		}
		assertEquals(reference, set);
		assertEquals(reference.size(), set.toArray().length);
		// a too-small typed array gives way to one of its type
		assertEquals(reference, new HashSet<>(Arrays.asList((Integer[]) set.toArray(new Integer[0]))));
	}

	@Test
	void setsGrowRetainAndIterateWithRemoval() {
		// Both set types must pass the same checks.
		checkSet(new OpenHashSet((byte) 0));
		checkSet(new ObjectHashSet((byte) 0));
	}

	/** Equal signatures, frames and frame keys find each other in hash sets. */
	@Test
	void equalValuesHashAlike() {
		// The test requires signatures built with different names but the same items to be equal
		// and to hash alike.
		Signature signature = new Signature("a"), other = new Signature("b");
		signature.items.add("key");
		other.items.add("key");
		ObjectPair pair = new ObjectPair(), otherPair = new ObjectPair();
		// The pairs share one keys array but hold separate, equal values arrays, so equality must
		// compare the contents of the arrays.
		pair.keys = otherPair.keys = new Object[] { "k" };
		pair.values = new Object[] { "v" };
		otherPair.values = new Object[] { "v" };
		assertTrue(new HashSet<>(Arrays.asList(signature)).contains(other));
		assertTrue(new HashSet<>(Arrays.asList(pair)).contains(otherPair));
		assertTrue(new HashSet<>(Arrays.asList(new IndexedKey(1, pair))).contains(new IndexedKey(1, otherPair)));
	}

	@Test
	void intTablesHoldEveryKeyIncludingZero() {
		ObjectStack map = new ObjectStack();
		// Keys run from -500 to 499, so zero and negative keys are covered; key 500 is never
		// stored.
		for (int i = -500; i < 500; i++)
			map.m_3515(i, "v" + i);
		assertEquals("v0", map.m_9800(0));
		assertEquals("v-1", map.m_9800(-1));
		// The assertions require m_1085 to report key 0 as present before m_3416 returns its
		// value, and absent afterwards.
		assertTrue(map.m_1085(0));
		assertEquals("v0", map.m_3416(0));
		assertFalse(map.m_1085(0));
		assertNull(map.m_9800(500));
		TreeNode node = new TreeNode((byte) 0);
		for (int i = 0; i < 100; i++)
			AsmUtil.putEntry(node, i * 7, i);
		Set entries = AsmUtil.entrySet(node);
		int n = 0;
		for (Iterator<Map.Entry<Integer, Object>> it = entries.iterator(); it.hasNext();) {
			Map.Entry<Integer, Object> e = it.next();
			assertEquals(e.getKey() / 7, e.getValue());
			if (n++ % 2 == 0) it.remove();
		}
		assertEquals(100, n);
		assertEquals(50, entries.size());
		map.m_8714();
		assertNull(map.m_9800(1));

		IntArrayList ids = new IntArrayList((byte) 0);
		Collection<Integer> added = new HashSet<>();
		// -1 and 0 repeat, so intSetAdd must return true on a first add and false on a repeat, as
		// HashSet.add does; six distinct ids remain.
		for (int id : new int[] { 0, -1, 5, -1, 0, 65535, -2, -3 }) {
			assertEquals(added.add(id), AsmUtil.intSetAdd(ids, id));
		}
		Collection<Integer> seen = new HashSet<>();
		for (Object id : ids)
			seen.add((Integer) id);
		assertEquals(added, seen);
		assertEquals(added.size(), AsmUtil.intSetSize(new IntArrayList(ids)));
	}

	@Test
	void lightQueueGrowsAndRemovesThroughItsIterator() {
		LightQueue ints = new LightQueue(4);
		// Ten pushes into a queue built with 4 must make it grow; polling gives 0 first, and -1
		// marks an empty queue.
		for (int i = 0; i < 10; i++)
			GLStateUtil.pushEntry(ints, i);
		assertEquals(0, GLStateUtil.pollEntry(ints));
		RingBufferIterator it = GLStateUtil.queueIterator(ints);
		while (it.hasNext())
			if (it.getEndIndex() % 2 == 0) it.remove();
		List<Integer> left = new ArrayList<>();
		for (int e; (e = GLStateUtil.pollEntry(ints)) != -1;)
			left.add(e);
		assertEquals(Arrays.asList(1, 3, 5, 7, 9), left);
	}

	@Test
	void bitSetsSpanWordsBothWays() {
		LongBitSet a = new LongBitSet(1000), b = new LongBitSet(1000);
		// Bits 64 and 700 sit in later 64-bit words than bit 3. Adding b's range around 64 and
		// then removing it clears 64, leaving 3 and 700, which the five lookups trace in both
		// directions.
		for (int bit : new int[] { 3, 64, 700 })
			GLStateUtil.setBit(a, bit);
		GLStateUtil.setRange(b, 60, 70);
		GLStateUtil.addAllBits(a, b);
		GLStateUtil.removeAllBits(a, b);
		assertEquals(Arrays.asList(3, 700, 700, 3, -1), Arrays.asList(GLStateUtil.nextSetBit(a, 0), GLStateUtil.nextSetBit(a, 4), GLStateUtil.previousSetBit(a, Integer.MAX_VALUE), GLStateUtil.previousSetBit(a, 699), GLStateUtil.nextSetBit(a, 701)));
		GLStateUtil.clearBits(a);
		assertFalse(GLStateUtil.checkBit(a, 700));
	}
}
