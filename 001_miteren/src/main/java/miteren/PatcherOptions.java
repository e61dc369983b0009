package miteren;

/**
 * Settings of the class patches.
 */
public class PatcherOptions
{
	/**
	 * Passed to the local variable allocation of the patch that moves a method's variable.
	 */
	@ConfigKey(name="method")
	public int method;
}
