// Stand-in for Forge's model loader (Forge is a host program, not available): made with the
// resources, atlas and model shapes it bakes for; the game's JSON models become vanilla model
// wrappers, which carry the block model as the game read it. The wrapper bakes nothing itself
// here: with the core its calls go to the model the core makes for it.
package net.minecraftforge.client.model;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import net.minecraftforge.client.model.animation.ModelBlockAnimation;
import net.minecraftforge.common.model.IModelState;

import unnamed.c_1004;
import unnamed.c_1481;
import unnamed.c_2098;
import unnamed.c_287;
import unnamed.c_2964;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_901;

public class ModelLoader {
	private static final Function defaultTextureGetter = location -> c_3035.m_446().getTextureMapBlocks().getAtlasSprite(location.toString());

	public final c_2098 resourceManager;
	public final c_1004 atlas;
	public final c_2964 shapes;

	public ModelLoader(c_2098 resourceManager, c_1004 atlas, c_2964 shapes) {
		this.resourceManager = resourceManager;
		this.atlas = atlas;
		this.shapes = shapes;
		ModelLoaderRegistry.vanilla = new VanillaLoader(this);
	}

	public static Function defaultTextureGetter() {
		return defaultTextureGetter;
	}

	public static class VanillaLoader implements ICustomModelLoader {
		private final ModelLoader loader;

		VanillaLoader(ModelLoader loader) {
			this.loader = loader;
		}

		@Override
		public boolean accepts(c_3090 location) {
			return true;
		}

		@Override
		public IModel loadModel(c_3090 location) {
			return loader.new VanillaModelWrapper(location, new c_1481(location.toString(), null), false, null);
		}
	}

	public class VanillaModelWrapper implements IModel {
		private final c_3090 location;
		private final c_1481 model;
		private final boolean uvlock;
		private final ModelBlockAnimation animation;

		public VanillaModelWrapper(c_3090 location, c_1481 model, boolean uvlock, ModelBlockAnimation animation) {
			this.location = location;
			this.model = model;
			this.uvlock = uvlock;
			this.animation = animation;
		}

		@Override
		public Collection getDependencies() {
			return model.parent == null ? Collections.emptyList() : Collections.singletonList(model.parent);
		}

		@Override
		public Collection getTextures() {
			Collection textures = new java.util.ArrayList();
			for (String texture : model.textures.values())
				if (!texture.startsWith("#")) textures.add(new c_3090(texture));
			return textures;
		}

		@Override
		public IModel uvlock(boolean value) {
			return value == uvlock ? this : new VanillaModelWrapper(location, model, value, animation);
		}

		@Override
		public c_287 bake(IModelState state, c_901 format, Function bakedTextureGetter) {
			throw new UnsupportedOperationException("the stand-in does not bake " + location);
		}
	}
}
