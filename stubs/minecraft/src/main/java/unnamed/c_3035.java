// Stand-in for the game's client (Minecraft) (the game is a host program, not available): the one
// instance, its player, settings, thread and integrated server.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_3035 {
	private static c_3035 instance = new c_3035();

	public c_1711 f_7971;
	public final c_355 f_283 = new c_355();
	/** The thread that runs the client. */
	public Thread clientThread;
	public MinecraftServer integratedServer;

	public static c_3035 m_446() {
		return instance;
	}

	public boolean m_9605() {
		return Thread.currentThread() == clientThread;
	}

	public MinecraftServer m_7595() {
		return integratedServer;
	}
}
