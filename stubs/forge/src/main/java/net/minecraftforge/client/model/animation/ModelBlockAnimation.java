// Stand-in for Forge's block model animation (Forge is a host program, not available): only its
// name, the core passes it on.
package net.minecraftforge.client.model.animation;

public class ModelBlockAnimation {
}
