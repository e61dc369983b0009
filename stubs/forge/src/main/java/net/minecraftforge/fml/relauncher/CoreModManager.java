// Stand-in for FML's CoreModManager (Forge is a host program, not available): goes through the jars
// of the mods directory; a jar naming a tweaker (TweakClass) has it loaded, a coremod
// (FMLCorePlugin) has its plugin made, its transformers registered with the loader, its mod
// container noted and its data handed in, any other jar is added to the loader as a mod.
package net.minecraftforge.fml.relauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.libraries.LibraryManager;

public class CoreModManager {
	/** The mod containers the coremods bring, by class name. */
	public static final List<String> containers = new ArrayList<>();

	public static void handleLaunch(File mcDir, LaunchClassLoader classLoader, ITweaker tweaker) throws Exception {
		for (File jar : LibraryManager.gatherLegacyCanidates(mcDir)) {
			Attributes attributes;
			try (JarFile file = new JarFile(jar)) {
				attributes = file.getManifest() != null ? file.getManifest().getMainAttributes() : new Attributes();
			}
			classLoader.addURL(jar.toURI().toURL());
			String tweakClass = attributes.getValue("TweakClass");
			String plugin = attributes.getValue("FMLCorePlugin");
			if (tweakClass != null) {
				Class.forName(tweakClass, true, classLoader).newInstance();
			} else if (plugin != null) {
				IFMLLoadingPlugin coreMod = (IFMLLoadingPlugin) Class.forName(plugin, true, classLoader).newInstance();
				for (String transformer : coreMod.getASMTransformerClass())
					classLoader.registerTransformer(transformer);
				if (coreMod.getModContainerClass() != null) containers.add(coreMod.getModContainerClass());
				Map<String, Object> data = new HashMap<>();
				data.put("mcLocation", mcDir);
				coreMod.injectData(data);
			}
		}
	}
}
