// Stand-in for the game's player (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_1711 extends c_1219 {
	public boolean spectator;
	public final java.util.List<c_826> messages = new java.util.ArrayList<>();

	public c_1711(c_3273 world, c_1665 box) {
		super(world, box);
	}

	public net.minecraft.server.MinecraftServer server;
	/** The player's profile (name and id). */
	public Object profile = "player";

	public net.minecraft.server.MinecraftServer m_5272() {
		return server;
	}

	public Object m_2890() {
		return profile;
	}

	public boolean m_548() {
		return spectator;
	}

	public boolean m_10646() {
		return true;
	}

	public void m_7467(c_826 message) {
		messages.add(message);
	}
}
