package miteren;

/**
 * The light levels of the game's light (0 to 15).
 */
final class LightConfig
{
	public static final int levelCount = 16;
}
