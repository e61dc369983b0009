/*
 * Holds a weak reference to a c_385, so the holder alone does not keep it alive, plus two shared
 * WeakHashMaps.
 */
package miteren;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.c_385;

final class WeakHolder
{
	public final WeakReference ref;

	public WeakHolder(c_385 referent)
	{
		this.ref = new WeakReference(referent);
	}

	public static final Map instances = new WeakHashMap();

	public static final Map cache = new WeakHashMap();
}
