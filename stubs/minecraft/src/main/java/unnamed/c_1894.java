// Stand-in for the game's model resource location (the game is a host program, not available):
// "namespace:path#variant".
package unnamed;

public class c_1894 extends c_3090 {
	public final String variant;

	public c_1894(String location) {
		super(location.indexOf('#') < 0 ? location : location.substring(0, location.indexOf('#')));
		this.variant = location.indexOf('#') < 0 ? "normal" : location.substring(location.indexOf('#') + 1);
	}

	@Override
	public String toString() {
		return super.toString() + "#" + variant;
	}
}
