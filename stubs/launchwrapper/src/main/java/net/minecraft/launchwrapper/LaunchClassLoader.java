// Stand-in for LaunchWrapper's LaunchClassLoader (host library, not available): a plain URL class
// loader over the host's class path, enough to load tweakers and the game.
package net.minecraft.launchwrapper;

import java.net.URL;
import java.net.URLClassLoader;

public class LaunchClassLoader extends URLClassLoader {
	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}
}
