/*
 * Linked list node pairing a fixed name with mutable bytes.
 */
package miteren;

public class NamedNode
{
	public final String name;
	public byte[] data;
	public NamedNode next;

	public NamedNode(final String name)
	{
		this.name = name;
	}
}
