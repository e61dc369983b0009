// Stand-in for the game's dedicated server entry (the game is a host program, not available): its
// main reports what started it, so a launch can be checked.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	public static void main(String[] args) {
		System.out.println("stand-in server main args=" + Arrays.toString(args) + " loader=" + MinecraftServer.class.getClassLoader().getClass().getName());
	}
}
