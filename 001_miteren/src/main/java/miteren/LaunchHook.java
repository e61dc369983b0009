package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import miteren.launch.Tag;

/**
 * The pipeline's stage of the TypeRemappers (LaunchLoaderPatcher, LockedClassVisitor): each one
 * that takes the class (remapMethod) wraps the visitor the class is read through (remapType); after
 * the visit each reports whether it changed the class, which also ends its pass (isEnabled). The
 * class is written anew only when one did.
 */
final class LaunchHook implements BufferTransformer
{
	@Override
	public Class getTargetClass()
	{
		return TypeRemapper.class;
	}

	@Override
	public ByteBuffer transform(String name, String transformedName, ByteBuffer data, Tag tag, Object[] remappers, int i, int end)
	{
		ClassBuilder writer = null;
		ClassScanner visitor = null;
		List taken = new ArrayList();
		for (; i < end; ++i)
		{
			TypeRemapper remapper = (TypeRemapper) remappers[i];
			if (!remapper.remapMethod(name, tag, data != null) || data == null)
				continue;
			if (writer == null)
				visitor = writer = new ClassBuilder();
			visitor = remapper.remapType(name, visitor);
			taken.add(remapper);
		}
		if (writer == null)
			return data;
		boolean changed = false;
		try
		{
			AsmUtil.acceptClass(AsmUtil.createReader(data), visitor, 0);
		}
		finally
		{
			for (Object remapper : taken)
				changed |= !(remapper instanceof Toggleable) || ((Toggleable) remapper).isEnabled();
		}
		return changed ? ByteBuffer.wrap(AsmUtil.toByteArray(writer)) : data;
	}
}
