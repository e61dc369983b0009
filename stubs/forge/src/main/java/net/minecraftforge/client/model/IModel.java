// Stand-in for Forge's model (Forge is a host program, not available): what a model needs and how
// it bakes; the variations of a model (processed, retextured, lit smoothly, 3D in the inventory,
// with uv lock) are the model itself unless a model makes its own.
package net.minecraftforge.client.model;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import com.google.common.collect.ImmutableMap;

import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

import unnamed.c_287;
import unnamed.c_901;

public interface IModel {
	default Collection getDependencies() {
		return Collections.emptyList();
	}

	default Collection getTextures() {
		return Collections.emptyList();
	}

	c_287 bake(IModelState state, c_901 format, Function bakedTextureGetter);

	default IModelState getDefaultState() {
		return TRSRTransformation.identity();
	}

	default IModel process(ImmutableMap customData) {
		return this;
	}

	default IModel retexture(ImmutableMap textures) {
		return this;
	}

	default IModel smoothLighting(boolean value) {
		return this;
	}

	default IModel gui3d(boolean value) {
		return this;
	}

	default IModel uvlock(boolean value) {
		return this;
	}
}
