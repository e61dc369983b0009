/*
 * Listens on the Forge event bus. Each player login runs the test-build check on that player, and
 * each chunk data load validates the chunk's height map when optiFineBootstrap is set.
 */
package miteren;

import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import unnamed.c_1711;

public class ForgeEventHandler {

   @SubscribeEvent
   public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
      StateUtil.checkTestBuild((c_1711)event.player);
   }

   public ForgeEventHandler() {
      // Registering in the constructor means constructing the handler is all it takes to subscribe
      // it.
      net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
   }

   @SubscribeEvent
   public void onChunkDataLoad(ChunkDataEvent.Load event) {
      if(FeatureFlags.optiFineBootstrap)
         StateUtil.validateHeightMap(event.getChunk());

   }
}
