/*
 * Contract for rewriting a class's bytes, given its name, mapped name and tag.
 */
package miteren.launch;

import java.nio.ByteBuffer;

public interface ClassTransformer {
	ByteBuffer transform(String name, String mappedName, ByteBuffer bytes, Tag tag);
}
