/*
 * A single shared mutable instance of settings fields. Each field starts at its Java default, and
 * mode is set to 0 explicitly.
 */
package miteren;

public class SharedSettings {
	public static final SharedSettings INSTANCE = new SharedSettings();

	public int index;
	public boolean enabledFlag;
	public boolean visibleFlag;
	public boolean lockedFlag;
	public int mode = 0;
	public int size;
}
