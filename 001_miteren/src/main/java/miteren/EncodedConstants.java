package miteren;

public class EncodedConstants
{
	public static final byte[] encodedBytes;

	static
	{
		// Decoded once, when the class initializes.
		encodedBytes = GLStateUtil.decodeBytes(":iEoUgl_1c;`oqqZoYnN>)RQG<HNC(*c&LF1rZm#");
	}
}
