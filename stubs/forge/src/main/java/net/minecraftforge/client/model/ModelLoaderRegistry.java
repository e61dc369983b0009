// Stand-in for Forge's model loader registry (Forge is a host program, not available): the custom
// loaders mods register and the models they loaded, by location; models no custom loader accepts
// come from the game's JSON through the vanilla loader.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.common.LoaderException;

import unnamed.c_3090;

public class ModelLoaderRegistry {
	private static final Set<ICustomModelLoader> loaders = new LinkedHashSet<>();
	private static final Map<String, IModel> cache = new HashMap<>();
	static ModelLoader.VanillaLoader vanilla;

	public static void registerLoader(ICustomModelLoader loader) {
		loaders.add(loader);
	}

	public static IModel getModel(c_3090 location) throws Exception {
		IModel model = cache.get(location.toString());
		if (model != null) return model;
		for (ICustomModelLoader loader : loaders)
			if (loader.accepts(location)) model = loader.loadModel(location);
		if (model == null && vanilla != null) model = vanilla.loadModel(location);
		if (model == null) throw new LoaderException("no loader for " + location);
		cache.put(location.toString(), model);
		return model;
	}
}
