/*
 * Holds a resource's name and bytes; offset starts at -1.
 */
package miteren.launch;

class ResourceEntry {
	public String name;
	public byte[] data;
	public long offset = -1L;
}
