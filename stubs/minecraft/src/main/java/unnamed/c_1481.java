// Stand-in for the game's block model as read from its JSON (the game is a host program, not
// available): its name, parent, textures and flags; the elements are left to whoever reads the
// JSON by name.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_1481 {
	public String name;
	public c_3090 parent;
	public final Map<String, String> textures = new LinkedHashMap<>();
	public boolean ambientOcclusion = true;
	public boolean gui3d = true;

	public c_1481(String name, c_3090 parent) {
		this.name = name;
		this.parent = parent;
	}
}
