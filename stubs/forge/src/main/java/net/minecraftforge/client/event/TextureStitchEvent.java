// Stand-in for Forge's texture stitch event (Forge is a host program, not available): posted after
// an atlas is stitched.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

import unnamed.c_1004;

public class TextureStitchEvent extends Event {
	public final c_1004 map;

	public TextureStitchEvent(c_1004 map) {
		this.map = map;
	}

	public static class Post extends TextureStitchEvent {
		private static final ListenerList LISTENER_LIST = new ListenerList();

		public Post(c_1004 map) {
			super(map);
		}

		@Override
		public ListenerList getListenerList() {
			return LISTENER_LIST;
		}
	}
}
