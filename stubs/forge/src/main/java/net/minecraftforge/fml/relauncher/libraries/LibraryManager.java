// Stand-in for FML's LibraryManager (Forge is a host program, not available): the jars in the mods
// directory, which FML then loads as coremods, tweakers and mods.
package net.minecraftforge.fml.relauncher.libraries;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibraryManager {
	public static List<File> gatherLegacyCanidates(File mcDir) {
		List<File> ret = new ArrayList<>();
		File[] files = new File(mcDir, "mods").listFiles((dir, name) -> name.endsWith(".jar"));
		if (files != null) {
			Arrays.sort(files);
			ret.addAll(Arrays.asList(files));
		}
		return ret;
	}
}
