/*
 * Static holders for a settable ClassTransformer, one shared concurrent cache map, and a reusable
 * empty String array.
 */
package miteren;

import miteren.launch.ClassTransformer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Registry2
{
	public static ClassTransformer proxy;
	
	public static final ConcurrentMap cache = new ConcurrentHashMap();

	public static final String[] EMPTY_STRINGS = new String[0];
}
