/*
 * Holds one final Map, which is a new OpenHashMap by default.
 */
package miteren;

import java.util.Map;

public class MapHolder
{
	private MapHolder(final Map map)
	{
		this.map = map;
	}
	public final Map map;

	public MapHolder()
	{
		this(new OpenHashMap());
	}
}
