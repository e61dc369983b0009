/*
 * A mutable record of a field's name, access flags and descriptor. The constructor takes the name
 * before the access flags.
 */
package miteren;

public class FieldNode {

	public int access;
	public String name;
	public String descriptor;

	public FieldNode(String name, int access, String descriptor) {
		this.name = name;
		this.access = access;
		this.descriptor = descriptor;
	}

}
