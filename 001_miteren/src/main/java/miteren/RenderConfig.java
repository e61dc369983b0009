package miteren;

/**
 * Section rendering settings; nothing in the code turns them on.
 */
final class RenderConfig
{
	/**
	 * Fluid rendering takes the coarse offset, 1/64, instead of 0.001.
	 */
	public static boolean coarseOffsets;
}
