/*
 * Builds the shared UpdateCheckConfig once, and creates by reflection the client or server
 * SideState and the BlockInteraction that AssertionSettings.assertionsOff selects.
 */
package miteren;

public final class ImplementationLoader
{
	public static final UpdateCheckConfig sharedInstance;
	public static boolean enabled;
	public static SideState loaderImpl;
	public static BlockInteraction runtimeImpl;

	static
	{
		sharedInstance = new UpdateCheckConfig();
		try
		{
			if(miteren.launch.Environment.isClient())
			{
				ImplementationLoader.loaderImpl = (SideState)Class.forName("miteren.ClientBridge").newInstance();
			}
			else
			{
				ImplementationLoader.loaderImpl = (SideState)Class.forName("miteren.ServerState").newInstance();
			}
			if(!AssertionSettings.assertionsOff)
			{
				ImplementationLoader.runtimeImpl = (BlockInteraction)Class.forName("miteren.LiquidBehavior").newInstance();
			}
			else
			{
				ImplementationLoader.runtimeImpl = (BlockInteraction)Class.forName("miteren.ForgeBlockInteraction").newInstance();
			}
		}
		catch(Exception e)
		{
			// The wrapped exception makes class initialization fail, so no field here is usable
			// afterwards.
			throw new RuntimeException(e);
		}
	}
}
