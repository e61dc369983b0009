package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

/**
 * The GL command façade. With the command loop, the game's main runs on a thread of its own while
 * the launch thread runs the GL commands; the main waits here, bound to its arguments.
 */
public final class GLDispatch
{
	/**
	 * The game's main with its arguments bound, a ()void handle; null until Launcher binds it.
	 */
	public static volatile MethodHandle gameMain;

	/**
	 * Whether the launch runs the GL command loop; there is none yet.
	 */
	public static boolean usesCommandLoop()
	{
		return false;
	}

	public static void bindArguments(MethodHandle main, String[] args)
	{
		gameMain = MethodHandles.insertArguments(main, 0, (Object) args.clone());
	}
}
