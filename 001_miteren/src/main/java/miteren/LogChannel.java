package miteren;

/**
 * A log channel; its name is shown with each line.
 */
public interface LogChannel {
	String getName();
}
