/*
 * Reads once, at class load, whether Java assertions are disabled for this class.
 */
package miteren;

public final class AssertionSettings2
{
	static final boolean assertionsOff;
	static
	{
		assertionsOff = !AssertionSettings2.class.desiredAssertionStatus();
	}
}
