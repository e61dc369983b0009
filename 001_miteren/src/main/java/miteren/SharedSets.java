/*
 * Holds one global set, an ObjectHashSet built with a byte argument of 0.
 */
package miteren;

import java.util.Set;

public class SharedSets {
	public static final Set sharedSet = new ObjectHashSet((byte) 0);
}
