// Stand-in for Forge's view render events (Forge is a host program, not available): the camera's
// entity and the block state at the camera; FogDensity lets a handler set the fog density.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

import unnamed.c_1368;
import unnamed.c_2135;

public class EntityViewRenderEvent extends Event {
	private final c_1368 entity;
	private final c_2135 state;

	public EntityViewRenderEvent(c_1368 entity, c_2135 state) {
		this.entity = entity;
		this.state = state;
	}

	public c_1368 getEntity() {
		return entity;
	}

	public c_2135 getState() {
		return state;
	}

	public static class FogDensity extends EntityViewRenderEvent {
		private float density;

		public FogDensity(c_1368 entity, c_2135 state, float density) {
			super(entity, state);
			this.density = density;
		}

		public float getDensity() {
			return density;
		}

		public void setDensity(float density) {
			this.density = density;
		}
	}
}
