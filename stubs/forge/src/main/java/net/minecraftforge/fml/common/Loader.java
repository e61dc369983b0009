// Stand-in for FML's Loader (Forge is a host program, not available): builds the mod containers,
// here those the coremods bring, through the loader the mods were added to.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.Launch;

public class Loader {
	private static final Loader INSTANCE = new Loader();
	private final List<Object> mods = new ArrayList<>();

	public static Loader instance() {
		return INSTANCE;
	}

	public void loadMods(List<String> injectedContainers) throws ReflectiveOperationException {
		for (String name : injectedContainers) {
			mods.add(Class.forName(name, true, Launch.classLoader).newInstance());
			System.out.println("mod container " + name);
		}
	}
}
