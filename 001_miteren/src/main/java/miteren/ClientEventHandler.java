/*
 * A Forge client listener that subscribes itself in its constructor, so creating one instance
 * activates every handler here. The fog handler runs at high priority. It forces fog density to
 * zero unless the material is one of two listed ones or the entity passes the m_3340 check. Chunk
 * loads trigger height-map validation only while the OptiFine bootstrap flag is set. Each joining
 * entity goes to StateUtil, and each client connection calls MiterenMod.init.
 */
package miteren;

import net.minecraftforge.client.event.EntityViewRenderEvent.FogDensity;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent.ClientConnectedToServerEvent;

import unnamed.c_1219;
import unnamed.c_1368;
import unnamed.c_304;
import unnamed.c_3286;

public class ClientEventHandler {
	
	public ClientEventHandler() {
		// Registration happens here, so a handler created without this constructor would receive
		// no events.
		MinecraftForge.EVENT_BUS.register(this);
	}
	
	@SubscribeEvent(priority=EventPriority.HIGH)
	public void onFogDensity(FogDensity event) {
		c_304 material = event.getState().m_665();
		c_1368 entity = event.getEntity();
		// For the two materials, or an entity that is a c_1219 passing the m_3340 check, the
		// handler returns and leaves the density untouched.
		if (material == c_304.f_10338 || material == c_304.f_9480 || 
				(entity instanceof c_1219 && ((c_1219) entity).m_3340(c_3286.f_6233))) {
			return;
		}
		
		// Forge applies a density set here only when the event is cancelled, so these two calls
		// must stay together.
		event.setDensity(0.0F);
		event.setCanceled(true);
	}
	
	@SubscribeEvent
	public void onChunkLoad(ChunkDataEvent.Load event) {
		if (FeatureFlags.optiFineBootstrap) {
			StateUtil.validateHeightMap(event.getChunk());
		}
	}
	
	@SubscribeEvent
	public void onEntityJoin(EntityJoinWorldEvent event) {
		// Every entity joining a world passes through this check, not only client-side entities.
		StateUtil.checkClientTestBuild(event.getEntity());
	}
	
	@SubscribeEvent
	public void onClientConnected(ClientConnectedToServerEvent event) {
		// init runs on every client connection event, not only the first one.
		MiterenMod.init();
	}
	
	@SubscribeEvent
	public void onRenderWorldLast(RenderWorldLastEvent event) {
		boolean enabled = ImplementationLoader.enabled;
	}
}
