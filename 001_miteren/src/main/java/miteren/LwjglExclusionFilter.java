package miteren;

import java.util.HashMap;
import java.util.Map;

import miteren.launch.Tag;

/**
 * The filter for the game's LWJGL calls, ahead of FcTransformer: its entries take those calls
 * away from LWJGL (onto the mod's classes). Entries as in FcTransformer's table, added with
 * GLStateUtil.addEntry(LwjglExclusionFilter.table, class, member, transform).
 */
public final class LwjglExclusionFilter implements NameFilter
{
	public static final Map table = new HashMap();

	@Override
	public boolean isTarget(String name, Tag tag, boolean hasBytes)
	{
		return hasBytes && table.containsKey(AsmUtil.mapClassName(name.replace('.', '/')));
	}

	@Override
	public boolean transform(String name, TransformContext context)
	{
		return GLStateUtil.applyTable(table, name, context);
	}
}
