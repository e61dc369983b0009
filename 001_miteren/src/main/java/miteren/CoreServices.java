package miteren;

/**
 * The services the core starts with itself, before the game's main runs; there is none yet.
 */
public final class CoreServices
{
	public static final CoreServices instance = new CoreServices();

	public void init()
	{
	}
}
