/*
 * Contract that picks a Tag for a class name, given a starting tag.
 */
package miteren.launch;

public interface ContextResolver {
	Tag resolveContext(Tag tag, String name);
}
