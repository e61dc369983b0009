// Stand-in for the game's item override (the game is a host program, not available): the model an
// item uses when its properties reach the given values.
package unnamed;

import java.util.Map;

public class c_896 {
	public final c_3090 location;
	public final Map<c_3090, Float> predicates;

	public c_896(c_3090 location, Map<c_3090, Float> predicates) {
		this.location = location;
		this.predicates = predicates;
	}
}
