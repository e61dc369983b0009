package miteren;

/**
 * Number of operand stack values an instruction takes and leaves (long and double count one).
 */
final class StackEffect
{
	public final int pops;
	public final int pushes;

	StackEffect(final int pops, final int pushes)
	{
		this.pops = pops;
		this.pushes = pushes;
	}
}
