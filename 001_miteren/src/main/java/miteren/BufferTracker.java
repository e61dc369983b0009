package miteren;

import java.util.concurrent.locks.LockSupport;

/**
 * Hands new command streams to the GL thread and wakes it when one of them is written.
 */
final class BufferTracker {
	/**
	 * The GL thread, once it has read a stream.
	 */
	static volatile Thread reader;

	private BufferTracker() {
	}

	static void register(CommandBuffer commands) {
		synchronized (CommandBuffer.allBuffers) {
			CommandBuffer.allBuffers.add(commands);
		}
		GLCommandHandler.addCommandQueue(commands);
	}

	static void signalWrite() {
		Thread thread = reader;
		if (thread != null) LockSupport.unpark(thread);
	}
}
