package miteren;

import java.util.Comparator;

import unnamed.c_3;

/**
 * Orders block properties by name, the key order of a state's property map.
 */
final class ValueComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return ((c_3) o1).m_8508().compareTo(((c_3) o2).m_8508());
	}
}
