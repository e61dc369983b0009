package miteren;

/**
 * The remapper MappingRemapper's class visitor maps names with: class names by its class names
 * (mapDesc), members by its member names.
 */
final class RemappingMapper extends Remapper
{
	private final MappingRemapper mapping;

	RemappingMapper(final MappingRemapper mapping, final byte unused)
	{
		this.mapping = mapping;
	}

	@Override
	public String mapClassName(final String owner)
	{
		return mapping.mapDesc(owner);
	}

	@Override
	public String mapMethodName(final String owner, final String name, final String desc)
	{
		return mapping.mapMethodName(owner, name, desc);
	}

	@Override
	public String mapFieldName(final String owner, final String name)
	{
		return mapping.mapFieldName(owner, name);
	}
}
