/*
 * Adapts a ParameterSet to Forge's IModel. Dependencies are read from the model's raw bytes, and
 * texture names are collected through GlUtils using the ModelHelper held in Registry.local. Baking
 * also goes to GlUtils, while retexturing builds a new ParameterSet from this one and wraps it
 * through BakedModelState.
 */
package miteren;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

import unnamed.c_1325;
import unnamed.c_287;
import unnamed.c_3090;
import unnamed.c_901;

final class ModelWrapper implements IModel {
	private ParameterSet model;
	private String location;

	public ModelWrapper(ParameterSet model, String location) {
		this.model = model;
		this.location = location;
	}

	public final IModelState getDefaultState() {
		return c_1325.f_9730;
	}

	/**
	 * Null data gives an empty list. Otherwise the buffer is moved to each entry found by
	 * GlUtils.nextEntry, and a string is read there as a resource location until no bytes remain.
	 */
	public final Collection getDependencies() {
		byte[] data;
		if ((data = model.data) == null)
			return Collections.emptyList();
		List<c_3090> list = new ArrayList<>();
		ByteBuffer buf = ByteBuffer.wrap(data);
		for (;;) {
			buf.position(GlUtils.nextEntry(buf));
			String base = GlUtils.readString(buf);
			list.add(new c_3090(base));
			if (!buf.hasRemaining())
				break;
		}
		return list;
	}

	public final Collection getTextures() {
		// Collecting into a set means each texture name produces one entry even when the model
		// uses it more than once.
		Set set = new ObjectHashSet((byte) 0);
		try {
			GlUtils
					.collectTextures(
							(ModelHelper) Registry.local.get(),
							model, location,
							set);
		} catch (IOException e) {
			// IModel.getTextures declares no checked exceptions, so the IOException is wrapped.
			throw new RuntimeException(e);
		}
		if (set.isEmpty())
			return Collections.emptyList();
		List<c_3090> list = new ArrayList<>(set.size());
		for (String texture : (Set<String>) set) {
			list.add(new c_3090(texture));
		}
		return list;
	}

	public final c_287 bake(IModelState state, c_901 format, Function bakedTextureGetter) {
		// ModelLoader's default texture getter is passed to GlUtils.bake as null; any other getter
		// is passed unchanged.
		if (bakedTextureGetter == ModelLoader.defaultTextureGetter())
			bakedTextureGetter = null;
		try {
			return GlUtils.bake((ModelHelper) Registry.local.get(), model,
					location, state,
					bakedTextureGetter);
		} catch (IOException e) {
			// A failed bake is logged with the location and message, and Registry.current is
			// returned instead of throwing.
			AsmUtil.logWarning(LoadPhase.MODEL,
					"Error processing IModel %s",
					location,
					e.getMessage());
			return Registry.current;
		}
	}

	public final IModel retexture(ImmutableMap textures) {
		// An empty map returns this wrapper itself, with no new ParameterSet.
		if (textures.isEmpty())
			return this;
		ParameterSet copy = new ParameterSet(model);
		for (Iterator<Map.Entry<String, String>> iterator = textures.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// A "#" key is warned about and skipped if its value is non-empty or the map also
			// holds the key without "#". Otherwise the stripped key is applied: {"#all": ""} sets
			// "all" to "", but {"#all": "x"} is skipped.
			if (key.startsWith("#")) {
				AsmUtil.logWarning(LoadPhase.MODEL,
						"Retexturing %s with key %s is a no-op (extra # prefix).",
						location, key);
				if (!value.isEmpty() || textures.containsKey(key = key.substring(1)))
					continue;
			}
			GlUtils.setTexture(copy, key, value);
		}
		return BakedModelState.createModel(copy, location);
	}
}
