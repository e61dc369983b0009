// Stand-in for Forge's client hooks (Forge is a host program, not available): the layer blocks are
// being drawn in (per thread), the stitched atlas announced on the bus, and a model's own
// transform for a view (here the model as it is: the transform itself is GL's).
package net.minecraftforge.client;

import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

import unnamed.c_1004;
import unnamed.c_1089;
import unnamed.c_1429;
import unnamed.c_287;

public class ForgeHooksClient {
	private static final ThreadLocal<c_1429> renderLayer = new ThreadLocal<>();

	public static void setRenderLayer(c_1429 layer) {
		renderLayer.set(layer);
	}

	public static c_1429 getRenderLayer() {
		return renderLayer.get();
	}

	public static void onTextureStitchedPost(c_1004 map) {
		MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(map));
	}

	public static c_287 handleCameraTransforms(c_287 model, c_1089 type, boolean leftHand) {
		return model;
	}
}
