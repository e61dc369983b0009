/*
 * Two static entry points, begin and end, that each take an object and do nothing.
 */
package miteren;

@Internal
public class Hook
{
	public static void begin(Object object)
	{
	}

	public static void end(Object object)
	{
	}
}
