/*
 * Startup entry that verifies the jar against keyBytes and initializes CoreServices. It then sets
 * loaded, which CoreLoader.requireCoreLoaded checks.
 */
package miteren;

public final class CoreBootstrap
{
	public static final byte[] keyBytes;
	public static boolean loaded;

	public static void initCore()
	{
		CoreLoader.verifyJarIntact();
		
		CoreServices.instance.init();
		
		loaded = true;
		
		AsmUtil.logInfo(Log.general, "Miteren 2.0.338 core loaded.");
	}
	
	static
	{
		// expected jar key, placeholder value
		keyBytes = new byte[32];
	}
}
