/*
 * Immutable wrapper around one int value set at construction.
 */
package miteren;

public class IntHolder
{	
	public final int value;
	
	public IntHolder(final int value)
	{
		this.value = value;
	}
}
