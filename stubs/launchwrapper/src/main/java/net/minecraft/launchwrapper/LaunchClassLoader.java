// Stand-in for LaunchWrapper's LaunchClassLoader (host library, not available): a plain URL class
// loader over the host's class path, enough to load tweakers and the game. It keeps the names of
// the transformers registered with it; none of its callers needs them run.
package net.minecraft.launchwrapper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {
	private final List<String> transformers = new ArrayList<>();

	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}

	public void registerTransformer(String transformerClassName) {
		transformers.add(transformerClassName);
	}
}
