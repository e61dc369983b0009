// Stand-in for FML's network events (Forge is a host program, not available):
// ClientConnectedToServerEvent is posted when the client has connected to a server.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {
	public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
	}
}
