// Stand-in for the game's dedicated server (the game is a host program, not available): only what
// the core calls.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_2008 extends MinecraftServer {
}
