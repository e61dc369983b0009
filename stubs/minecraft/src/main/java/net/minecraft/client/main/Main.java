// Stand-in for the game's client entry (the game is a host program, not available): its main
// reports what started it, so a launch can be checked.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {
	public static void main(String[] args) {
		System.out.println("stand-in client main args=" + Arrays.toString(args) + " loader=" + Main.class.getClassLoader().getClass().getName());
	}
}
