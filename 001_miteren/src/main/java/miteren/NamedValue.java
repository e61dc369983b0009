package miteren;

/**
 * A log channel with a fixed name.
 */
public class NamedValue implements LogChannel {
	private final String name;

	public NamedValue(String name) {
		this.name = name;
	}

	@Override
	public final String getName() {
		return this.name;
	}
}
