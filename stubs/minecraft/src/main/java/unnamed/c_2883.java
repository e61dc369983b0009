// Stand-in for a game class (host program, not available): the static set the core reads.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class c_2883 {
	public static Set f_4790 = new HashSet();
}
