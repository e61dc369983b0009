// Stand-in for the game's model bakery as Forge patches it (the game is a host program, not
// available): the variant names mods add for their items, the missing model's location and JSON,
// and the JSON of the empty model (no elements); the static set the core reads.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2883 {
	public static final c_1894 MISSING = new c_1894("builtin/missing#missing");
	public static final String f_10219 = "{\"textures\":{\"particle\":\"missingno\",\"missingno\":\"missingno\"},\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{"
			+ "\"down\":{\"uv\":[0,0,16,16],\"cullface\":\"down\",\"texture\":\"#missingno\"},\"up\":{\"uv\":[0,0,16,16],\"cullface\":\"up\",\"texture\":\"#missingno\"},"
			+ "\"north\":{\"uv\":[0,0,16,16],\"cullface\":\"north\",\"texture\":\"#missingno\"},\"south\":{\"uv\":[0,0,16,16],\"cullface\":\"south\",\"texture\":\"#missingno\"},"
			+ "\"west\":{\"uv\":[0,0,16,16],\"cullface\":\"west\",\"texture\":\"#missingno\"},\"east\":{\"uv\":[0,0,16,16],\"cullface\":\"east\",\"texture\":\"#missingno\"}}}]}";
	public static final String f_6444 = "{\"elements\":[]}";
	private static final Map customVariantNames = new HashMap();
	public static Set f_4790 = new HashSet();
}
