package miteren.launch;

/**
 * Picks the tag a named entry is loaded under, given its original tag.
 */
public interface ContextResolver {
	Tag remap(Tag tag, String name);
}
