// Stand-in for Forge's DimensionManager (Forge is a host program, not available): the loaded
// dimensions' worlds by id, and every world it has held (weakWorldMap, private as in Forge), which
// getIDs(true) checks for worlds kept after their unload.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1803;

public class DimensionManager {
	private static final Map<Integer, c_1803> worlds = new TreeMap<>();
	private static final ConcurrentMap<c_1803, c_1803> weakWorldMap = new ConcurrentHashMap<>();
	/** How many worlds getIDs(true) found kept after their unload. */
	public static int leakCount;

	public static synchronized void setWorld(int id, c_1803 world, MinecraftServer server) {
		if (world != null) {
			worlds.put(id, world);
			weakWorldMap.put(world, world);
		} else {
			worlds.remove(id);
		}
	}

	public static synchronized Integer[] getIDs(boolean check) {
		if (check) {
			for (c_1803 world : weakWorldMap.keySet())
				if (!worlds.containsValue(world)) leakCount++;
		}
		return getIDs();
	}

	public static synchronized Integer[] getIDs() {
		return worlds.keySet().toArray(new Integer[0]);
	}
}
