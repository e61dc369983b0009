/*
 * Stores the starting server in ServerState, cast through Object, and then calls StateUtil.idle
 * twice.
 */
package miteren;

import net.minecraft.server.MinecraftServer;

import unnamed.c_2008;

public class ServerHooks {
    public static void onServerStarting(c_2008 server) {
        ServerState.setServer((MinecraftServer)(Object)server);
        StateUtil.idle();
        StateUtil.idle();
    }
}
