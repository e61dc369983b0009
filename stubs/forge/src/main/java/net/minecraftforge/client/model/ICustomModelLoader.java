// Stand-in for Forge's custom model loader (Forge is a host program, not available).
package net.minecraftforge.client.model;

import unnamed.c_3090;

public interface ICustomModelLoader {
	boolean accepts(c_3090 location);

	IModel loadModel(c_3090 location) throws Exception;
}
