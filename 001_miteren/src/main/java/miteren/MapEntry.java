package miteren;

/**
 * A key and value with the hash they were stored under.
 */
interface MapEntry {
	Object getKey();

	Object getValue();

	int getHash();
}
