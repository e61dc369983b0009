/*
 * Pairs a fixed name with a mutable hash set of members that starts empty.
 */
package miteren;

import java.util.HashSet;

class NamedSet {
	
	public final String name;
	public final HashSet members;
	
	public NamedSet(String name) {
		this.members = new HashSet();
		this.name = name;
	}
}
