package miteren.launch;

/**
 * Marks classes from Tag.forge sources as Tag.mc unless they are in the "net.minecraftforge." package.
 */
final class ForgeContextResolver implements ContextResolver
{

	@Override
	public final Tag resolveContext(final Tag original, final String klass)
	{
		if (original == Tag.forge)
			if (!klass.startsWith("net.minecraftforge."))
				return Tag.mc;
		return original;
	}

	public ForgeContextResolver()
	{
	}

}
