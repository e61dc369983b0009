// Stand-in for the game's resource name (ResourceLocation) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_3090 {
	private final String name;

	public c_3090(String name) {
		this.name = name.indexOf(':') < 0 ? "minecraft:" + name : name;
	}

	@Override
	public String toString() {
		return name;
	}
}
