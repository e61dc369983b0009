// Stand-in for the game's item override list (the game is a host program, not available).
package unnamed;

import java.util.Collections;
import java.util.List;

public class c_588 {
	public static final c_588 f_5268 = new c_588(Collections.emptyList());

	public final List<c_896> overrides;

	public c_588(List<c_896> overrides) {
		this.overrides = overrides;
	}
}
