/*
 * Gives entries the Map.Entry contract from getKey and getValue alone, so they compare equal to,
 * and hash like, any other Map.Entry with the same key and value.
 */
package miteren;

import java.util.Map;

/**
 * Map.Entry equality, hash and text from getKey and getValue.
 */
abstract class MapEntryBase implements Map.Entry {
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Map.Entry)) return false;
		Map.Entry other = (Map.Entry) o;
		Object key = getKey();
		Object value = getValue();
		return (key == null ? other.getKey() == null : key.equals(other.getKey())) && (value == null ? other.getValue() == null : value.equals(other.getValue()));
	}

	@Override
	public int hashCode() {
		Object key = getKey();
		Object value = getValue();
		// XOR of the two hashes; a null key or value counts as 0, so a null=null entry hashes to
		// 0.
		return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return getKey() + "=" + getValue();
	}
}
