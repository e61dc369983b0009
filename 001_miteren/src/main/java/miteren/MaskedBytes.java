package miteren;

/**
 * Path to a type argument, array element or nested type inside a type (the shaded ASM TypePath):
 * data[offset] is the step count, followed by two bytes per step (kind, type argument index).
 */
public final class MaskedBytes
{
	public final byte[] data;
	public final int offset;

	public MaskedBytes(final byte[] data, final int offset)
	{
		this.data = data;
		this.offset = offset;
	}

	/**
	 * The ASM string form: '[' array element, '.' nested type, '*' wildcard bound, "n;" type
	 * argument n.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		for (int i = 0, n = data[offset]; i < n; ++i)
		{
			final int kind = data[offset + 1 + 2 * i];
			if (kind == 0) sb.append('[');
			else if (kind == 1) sb.append('.');
			else if (kind == 2) sb.append('*');
			else sb.append(data[offset + 2 + 2 * i]).append(';');
		}
		return sb.toString();
	}
}
