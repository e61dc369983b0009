package miteren;

/**
 * Holds one string value fixed at construction.
 */
public class NamedValue2
{
	public final String value;
	
	public NamedValue2(String value)
	{
		this.value = value;
	}
}
