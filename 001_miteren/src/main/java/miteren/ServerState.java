/*
 * Server-side SideState. The MinecraftServer lives in a static field set through setServer, so all
 * instances share it. isActive is false until a server is set and its m_9605 returns true.
 * getPlayer returns null, and the other hooks do nothing.
 */
package miteren;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1711;
import unnamed.c_270;

public final class ServerState implements SideState {
	private static MinecraftServer server;

	@Override
	public final void init() {
	}

	@Override
	public final c_1711 getPlayer() {
		return null;
	}

	@Override
	public final boolean isClientSide() {
		return false;
	}

	@Override
	public final boolean isActive() {
		MinecraftServer server;
		if ((server = ServerState.server) != null && server.m_9605())
			return true;
		return false;
	}

	public static void setServer(MinecraftServer server) {
		ServerState.server = server;
	}

	@Override
	public final void onChunkLoad(c_270 world) {
	}

	@Override
	public final void onChunkUnload(c_270 world) {
	}
}
