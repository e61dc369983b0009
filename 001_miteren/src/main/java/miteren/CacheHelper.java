/*
 * Static hooks that pass calls on to MiterenMod and StateUtil and ignore the arguments those calls
 * do not need, such as the id and server when a world is unregistered or the flag when dimension
 * ids are fetched.
 */
package miteren;

import com.google.common.collect.Multimap;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1803;

/**
 * Static hooks that forward to other parts of the mod
 */
public class CacheHelper
{
    public static void init() {
    }

    public static void handle(int id, c_1803 world,
        MinecraftServer server)
    {
        MiterenMod.unregisterWorld(world);
    }

    public static Integer[] getCachedValues(boolean arg) {
        return MiterenMod.getDimensionIds();
    }

    public static boolean removeMapping(Multimap multimap, Object key, Object value) {
        return StateUtil.removeFromMultimap(multimap, key, value);
    }
}
