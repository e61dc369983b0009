// Stand-in for Forge's FMLCommonHandler (host library, not available): only the members miteren calls.
package net.minecraftforge.fml.common;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	/**
	 * The client when the game's client entry is there (the dedicated server jar leaves it out).
	 */
	public net.minecraftforge.fml.relauncher.Side getSide() {
		ClassLoader loader = FMLCommonHandler.class.getClassLoader();
		return loader.getResource("net/minecraft/client/main/Main.class") != null ? net.minecraftforge.fml.relauncher.Side.CLIENT : net.minecraftforge.fml.relauncher.Side.SERVER;
	}

	public void exitJava(int exitCode, boolean hardExit) {
		if (hardExit) Runtime.getRuntime().halt(exitCode);
		else System.exit(exitCode);
	}
}
