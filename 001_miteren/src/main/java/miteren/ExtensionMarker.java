package miteren;

/**
 * One argument of the static call InstructionMatcher puts in place of the matched range: a local
 * variable of the method, given by its type descriptor (in the mod's names) and its slot.
 */
final class ExtensionMarker
{
	final String descriptor;
	final int slot;

	ExtensionMarker(final String descriptor, final int slot)
	{
		this.descriptor = descriptor;
		this.slot = slot;
	}

	/**
	 * The instruction that pushes the argument, made anew for each call put in place.
	 */
	InsnListState load()
	{
		final InsnListState list = new InsnListState();
		GLStateUtil.appendInsn(list, new VarInsnNode(AsmUtil.loadOpcode(AsmUtil.sortOf(AsmUtil.parseDescriptor(descriptor))), slot));
		return list;
	}
}
