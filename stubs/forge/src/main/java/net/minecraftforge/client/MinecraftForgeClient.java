// Stand-in for Forge's client state (Forge is a host program, not available): the render pass
// being drawn.
package net.minecraftforge.client;

public class MinecraftForgeClient {
	public static int renderPass = -1;

	public static int getRenderPass() {
		return renderPass;
	}
}
