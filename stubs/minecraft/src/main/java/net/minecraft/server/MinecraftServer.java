// Stand-in for the game's dedicated server entry (the game is a host program, not available): its
// main reports what started it, so a launch can be checked. The tick loop's members tick a counter.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	/** Set once the tick loop runs. */
	public boolean f_1474;
	/** Ticks left before the server stops by itself; negative runs until stopped. */
	public int ticksLeft = -1;
	public int ticks;
	public boolean dedicated = true;
	private final unnamed.PlayerList playerList = new unnamed.PlayerList();

	/** Runs the server: a tick every 50 ms until it stops. */
	public void m_4424() throws InterruptedException {
		m_9214();
		f_1474 = true;
		while (m_359()) {
			m_9214();
			Thread.sleep(50L);
		}
	}

	public void m_9214() {
		ticks++;
		if (ticksLeft > 0) ticksLeft--;
	}

	public boolean m_359() {
		return ticksLeft != 0;
	}

	/** The thread that runs the server. */
	public Thread serverThread;

	public boolean m_9605() {
		return Thread.currentThread() == serverThread;
	}

	public boolean m_10200() {
		return dedicated;
	}

	public unnamed.PlayerList m_2933() {
		return playerList;
	}

	public static void main(String[] args) {
		System.out.println("stand-in server main args=" + Arrays.toString(args) + " loader=" + MinecraftServer.class.getClassLoader().getClass().getName());
	}
}
