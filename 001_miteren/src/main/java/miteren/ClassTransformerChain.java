/*
 * Runs the NameFilter entries filters[i..end) over one class, building one shared TransformContext
 * on the first filter that accepts the name and filling it from data only when data is non-null.
 * The class is written again only if some filter reports a change; otherwise data is returned
 * unchanged.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.launch.Tag;

class ClassTransformerChain implements BufferTransformer
{
	@Override
	public final Class getTargetClass()
	{
		return NameFilter.class;
	}
	
	@Override
	public final ByteBuffer transform(String name, String transformedName, ByteBuffer data, Tag env, Object[] filters, int i, int end)
	{
		boolean parse = data != null;
		TransformContext ctx = null;
		boolean modified = false;
		NameFilter filter;
		for (; i < end; ++i)
			if ((filter = (NameFilter) filters[i]).isTarget(name, env, parse))

			{
				if (ctx == null)
				{
					ctx = new TransformContext();
					if (parse)
						AsmUtil.acceptClass(AsmUtil.createReader(data), ctx, 0);
				}
				// Later filters still run after a change; the |= keeps modified true once any of
				// them returns true.
				modified |= filter.transform(name, ctx);
			}
		if (modified)
			return AsmUtil.writeClass(ctx, data);
		return data;
	}
}
