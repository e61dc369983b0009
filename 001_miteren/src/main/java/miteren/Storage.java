/*
 * Interface for indexed get and set on a given container, plus keys and size.
 */
package miteren;

import java.util.Set;

public interface Storage
{
	Object get(Object container, int index);
	Object set(Object container, int index, Object value);
	Set keys();
	int size();
}
