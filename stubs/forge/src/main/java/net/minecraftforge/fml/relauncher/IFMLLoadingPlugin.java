// Stand-in for FML's coremod interface (Forge is a host program, not available): the transformers a
// coremod adds, the mod container it brings and the data FML hands it.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin {
	String[] getASMTransformerClass();

	String getModContainerClass();

	void injectData(Map<String, Object> data);
}
