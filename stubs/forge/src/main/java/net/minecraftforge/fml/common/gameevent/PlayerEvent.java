// Stand-in for FML's player events (Forge is a host program, not available): PlayerLoggedInEvent is
// posted when a player has joined the server.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

import unnamed.c_1711;

public class PlayerEvent extends Event {
	public final c_1711 player;

	public PlayerEvent(c_1711 player) {
		this.player = player;
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(c_1711 player) {
			super(player);
		}
	}
}
