package miteren;

/**
 * Client-side helpers of the world, model and GL parts.
 */
public class GlUtils {

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	/**
	 * The client's setup when the mod's features are on, at each server start and connection
	 * (MiterenMod.init). What it sets up is not shown by the code; the client parts' steps go here.
	 */
	public static void initClient() {
	}

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	/**
	 * Gives a vertex format the next index in ItemRegistry.registry.
	 */
	public static void registerItem(Object format) {
		ItemRegistry.registry.put(format, ItemRegistry.registry.size());
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------
}
