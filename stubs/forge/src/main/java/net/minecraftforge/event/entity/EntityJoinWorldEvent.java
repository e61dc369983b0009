// Stand-in for Forge's EntityJoinWorldEvent (Forge is a host program, not available).
package net.minecraftforge.event.entity;

import net.minecraftforge.fml.common.eventhandler.Event;

import unnamed.c_1368;

public class EntityJoinWorldEvent extends Event {
	private final c_1368 entity;

	public EntityJoinWorldEvent(c_1368 entity) {
		this.entity = entity;
	}

	public c_1368 getEntity() {
		return entity;
	}
}
