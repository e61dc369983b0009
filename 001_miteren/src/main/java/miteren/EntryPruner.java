package miteren;

import java.util.HashMap;
import java.util.Map;

import miteren.launch.Tag;

/**
 * The first filter of the chain (FcBootstrap adds it ahead of the others): its entries take what
 * the mod drops out of game classes before the other filters see them. Entries as in
 * FcTransformer's table, added with GLStateUtil.addEntry(EntryPruner.table, class, member, transform).
 */
public final class EntryPruner implements NameFilter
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
