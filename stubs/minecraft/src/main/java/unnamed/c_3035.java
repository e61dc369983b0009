// Stand-in for the game's client (Minecraft): the running instance, the thread it runs on, its
// texture manager, font renderer and resources (read from the class path under
// assets/<namespace>/<path>), its player, settings and integrated server; its block renderer,
// block and item colors, block atlas, smooth lighting setting and scheduled tasks (run by its loop).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class c_3035 {
	private static final Logger LOGGER = LogManager.getLogger("Client");
	private static c_3035 instance;

	public final c_3275 f_2388;
	public final c_2392 fontRenderer;
	private final Thread thread;
	public c_1711 f_7971;
	public final c_355 f_283 = new c_355();
	public net.minecraft.server.MinecraftServer integratedServer;

	public final c_184 blockRenderer = new c_184();
	public final c_1388 blockColors = new c_1388();
	public final ItemColors itemColors = new ItemColors();
	private final c_1004 blockAtlas = new c_1004();
	public final c_1540 settings = new c_1540();
	public final Queue<Runnable> scheduledTasks = new ArrayDeque<>();
	/** The smooth lighting setting. */
	public boolean ambientOcclusion = true;

	public c_3035(c_3275 textureManager) {
		this.f_2388 = textureManager;
		this.thread = Thread.currentThread();
		instance = this;
		this.fontRenderer = new c_2392(new c_355(), new c_3090("textures/font/ascii.png"), textureManager, false);
	}

	/**
	 * A client without textures and font, for what needs neither.
	 */
	public c_3035() {
		this.f_2388 = null;
		this.fontRenderer = null;
		this.thread = Thread.currentThread();
		instance = this;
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

	private final Resources resources = new Resources();

	public c_2098 m_2896() {
		return resources;
	}

	/**
	 * The resources, whose reload listeners hear of each reload.
	 */
	public static class Resources implements c_2099 {
		private final java.util.List<c_3040> listeners = new java.util.ArrayList<>();

		public Resource m_7864(c_3090 location) throws IOException {
			return () -> {
				InputStream stream = c_3035.class.getClassLoader().getResourceAsStream("assets/" + location.f_namespace + "/" + location.f_path);
				if (stream == null) throw new IOException("no resource " + location);
				return stream;
			};
		}

		public void m_4437(c_3040 listener) {
			listeners.add(listener);
		}

		/** Reloads: each listener in turn. */
		public void m_4438() {
			for (c_3040 listener : listeners)
				listener.m_3419(this);
		}
	}

	/**
	 * Runs task on the client's thread, with the other scheduled tasks.
	 */
	public void m_4435(Runnable task) {
		synchronized (scheduledTasks) {
			scheduledTasks.add(task);
		}
	}

	/**
	 * Runs the scheduled tasks (the client's loop does each frame).
	 */
	public void m_4436() {
		for (Runnable task;;) {
			synchronized (scheduledTasks) {
				if ((task = scheduledTasks.poll()) == null) return;
			}
			task.run();
		}
	}

	public boolean isAmbientOcclusionEnabled() {
		return ambientOcclusion;
	}

	public c_184 m_7105() {
		return blockRenderer;
	}

	public c_1004 getTextureMapBlocks() {
		return blockAtlas;
	}

	public c_1388 m_723() {
		return blockColors;
	}

	/**
	 * The tint of an item's tinted quads by tint index; white without a handler.
	 */
	public static class ItemColors {
		public final java.util.Map<String, java.util.function.IntUnaryOperator> handlers = new java.util.HashMap<>();

		public int colorMultiplier(c_2672 stack, int tintIndex) {
			java.util.function.IntUnaryOperator handler = handlers.get(stack.item);
			return handler == null ? -1 : handler.applyAsInt(tintIndex);
		}
	}
}
