// Stand-in for LaunchWrapper's Launch (host library, not available): the blackboard, the loader and
// a main that loads each --tweakClass through the loader, lets it add its arguments and runs its
// launch target, which is what the host does for a tweaker.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
	public static Map<String, Object> blackboard = new HashMap<>();
	public static LaunchClassLoader classLoader;

	public static void main(String[] args) throws Exception {
		List<String> tweakers = new ArrayList<>();
		List<String> rest = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--tweakClass") && i + 1 < args.length) tweakers.add(args[++i]);
			else rest.add(args[i]);
		}
		List<URL> urls = new ArrayList<>();
		for (String entry : ManagementFactory.getRuntimeMXBean().getClassPath().split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		classLoader = new LaunchClassLoader(urls.toArray(new URL[0]));
		Thread.currentThread().setContextClassLoader(classLoader);
		String target = null;
		for (String name : tweakers) {
			ITweaker tweaker = (ITweaker) Class.forName(name, true, classLoader).newInstance();
			tweaker.acceptOptions(rest, null, null, null);
			tweaker.injectIntoClassLoader(classLoader);
			rest.addAll(Arrays.asList(tweaker.getLaunchArguments()));
			if (target == null) target = tweaker.getLaunchTarget();
		}
		Class.forName(target, false, classLoader).getMethod("main", String[].class).invoke(null, (Object) rest.toArray(new String[0]));
	}
}
