/*
 * Converts class names in both directions between two namings.
 */
package miteren.launch;

public interface LoaderConfig {
	String unmapName(String name);

	String mapName(String name);
}
