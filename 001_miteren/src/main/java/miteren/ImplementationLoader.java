package miteren;

public final class ImplementationLoader
{
	public static final UpdateCheckConfig sharedInstance;
	public static boolean enabled;
	public static MemberVisitor loaderImpl;
	public static BlockInteraction runtimeImpl;

	/**
	 * Implementations are picked by class name. Any failure becomes a RuntimeException, so class
	 * initialization fails.
	 */
	static
	{
		sharedInstance = new UpdateCheckConfig();
		try
		{
			if(GLStateUtil.useAlternateLoader())
			{
				ImplementationLoader.loaderImpl = (MemberVisitor)Class.forName("miteren.iA").newInstance();
			}
			else
			{
				ImplementationLoader.loaderImpl = (MemberVisitor)Class.forName("miteren.dR").newInstance();
			}
			// The choice follows the shared assertion setting.
			if(!AssertionSettings.assertionsOff)
			{
				ImplementationLoader.runtimeImpl = (BlockInteraction)Class.forName("miteren.dI").newInstance();
			}
			else
			{
				ImplementationLoader.runtimeImpl = (BlockInteraction)Class.forName("miteren.nu").newInstance();
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
