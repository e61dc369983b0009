package miteren;

/**
 * A single instance carrying a private enabled flag that starts false.
 */
public class ToggleHolder {
	public static final ToggleHolder INSTANCE = new ToggleHolder();
	private boolean enabled = false;
}
