// Stand-in for Forge's chunk data events (Forge is a host program, not available): Load is posted
// when a chunk has been read from disk.
package net.minecraftforge.event.world;

import net.minecraftforge.fml.common.eventhandler.Event;

import unnamed.c_270;

public class ChunkDataEvent extends Event {
	private final c_270 chunk;

	public ChunkDataEvent(c_270 chunk) {
		this.chunk = chunk;
	}

	public c_270 getChunk() {
		return chunk;
	}

	public static class Load extends ChunkDataEvent {
		public Load(c_270 chunk) {
			super(chunk);
		}
	}
}
