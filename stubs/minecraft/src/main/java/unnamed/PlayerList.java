// Stand-in for the game's player list (the game is a host program, not available): only what the
// core calls. The core names neither this class nor its number.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class PlayerList {
	public final Set<Object> operators = new HashSet<>();

	/** Whether the player with this profile may run commands (is an operator). */
	public boolean m_10460(Object profile) {
		return operators.contains(profile);
	}
}
