package miteren;

/**
 * MappingRemapper's visitor of a class: the class remapped with its names, method bodies with
 * invokedynamic call sites too (InvokeDynamicRemapper).
 */
final class MappingClassVisitor extends RemappingClassAdapter
{
	/**
	 * The internal name of the class visited.
	 */
	public final String className;

	MappingClassVisitor(final ClassScanner parent, final Remapper remapper, final String className)
	{
		super(parent, remapper);
		this.className = className;
	}

	@Override
	public NodeVisitor wrapVisitor(final NodeVisitor input)
	{
		return new InvokeDynamicRemapper(input, remapper);
	}
}
