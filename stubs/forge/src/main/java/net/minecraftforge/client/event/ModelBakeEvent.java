// Stand-in for Forge's model bake event (Forge is a host program, not available): posted once the
// models are baked, with their registry, which listeners may read and change.
package net.minecraftforge.client.event;

import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

import unnamed.c_1104;
import unnamed.c_2412;

public class ModelBakeEvent extends Event {
	private static final ListenerList LISTENER_LIST = new ListenerList();

	private final c_2412 modelManager;
	private final c_1104 modelRegistry;
	private final ModelLoader modelLoader;

	public ModelBakeEvent(c_2412 modelManager, c_1104 modelRegistry, ModelLoader modelLoader) {
		this.modelManager = modelManager;
		this.modelRegistry = modelRegistry;
		this.modelLoader = modelLoader;
	}

	public c_2412 getModelManager() {
		return modelManager;
	}

	public c_1104 getModelRegistry() {
		return modelRegistry;
	}

	public ModelLoader getModelLoader() {
		return modelLoader;
	}

	@Override
	public ListenerList getListenerList() {
		return LISTENER_LIST;
	}
}
