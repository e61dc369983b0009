package miteren;

/**
 * A log channel; its name is shown with each line.
 */
public interface Marker3 {
	String getName();
}
