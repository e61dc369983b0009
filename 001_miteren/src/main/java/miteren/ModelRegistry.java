package miteren;

import java.util.Map;
import java.util.Set;

import net.minecraftforge.client.model.ModelLoaderRegistry;

/**
 * The models loaded by name (a null value: no loader accepted the name) and Forge's custom model
 * loaders, read once from its registry.
 */
final class ModelRegistry
{
	public static final Map modelCache = new OpenHashMap();
	public static final Set loaders = (Set) AsmUtil.getStaticField(ModelLoaderRegistry.class, "loaders");
}
