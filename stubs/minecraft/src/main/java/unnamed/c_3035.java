// Stand-in for the game's client (Minecraft): the running instance, the thread it runs on, its
// texture manager, font renderer and resources, its player, settings and integrated server.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class c_3035 {
	private static c_3035 instance;

	public final c_3275 f_2388;
	public final c_2392 fontRenderer;
	private final Thread thread;
	public c_1711 f_7971;
	public final c_355 f_283 = new c_355();
	public net.minecraft.server.MinecraftServer integratedServer;

	public c_3035(c_3275 textureManager) {
		this.f_2388 = textureManager;
		this.thread = Thread.currentThread();
		instance = this;
		this.fontRenderer = new c_2392(new c_355(), new c_3090("textures/font/ascii.png"), textureManager, false);
	}

	public static c_3035 m_446() {
		return instance;
	}

	/**
	 * Whether the caller runs on the game's thread.
	 */
	public boolean m_9605() {
		return Thread.currentThread() == this.thread;
	}

	public net.minecraft.server.MinecraftServer m_7595() {
		return integratedServer;
	}

	public c_3035.ResourceManager m_2896() {
		return location -> () -> {
			InputStream stream = c_3035.class.getClassLoader().getResourceAsStream("assets/" + location.f_namespace + "/" + location.f_path);
			if (stream == null) throw new IOException("no resource " + location);
			return stream;
		};
	}

	public interface ResourceManager {
		c_3035.Resource m_7864(c_3090 location) throws IOException;
	}

	public interface Resource {
		InputStream m_8431() throws IOException;
	}
}
