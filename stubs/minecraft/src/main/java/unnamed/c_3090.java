// Stand-in for the game's resource location: "namespace:path", the namespace "minecraft" when
// none is given.
package unnamed;

public class c_3090 {
	public final String f_namespace;
	public final String f_path;

	public c_3090(String location) {
		int colon = location.indexOf(':');
		this.f_namespace = colon < 0 ? "minecraft" : location.substring(0, colon);
		this.f_path = location.substring(colon + 1);
	}

	@Override
	public String toString() {
		return this.f_namespace + ":" + this.f_path;
	}
}
