/*
 * Reads the stack-stripping settings once, at class initialization.
 */
package miteren;

public final class StackStripConfig
{
	static final boolean stackStrippingOff;
	public static final String stripVersion;
	public static final String stripOwner;

	static
	{
		// Any value, even an empty one, disables stripping; stripping stays on only when the
		// property is absent.
		stackStrippingOff = (System.getProperty("miteren.noStStripping") != null);
		stripOwner = StateUtil.getPackagePrefix();
		stripVersion = StateUtil.getClassPackageName();
	}
}
