/*
 * Works out the launch setup from the command line: launcher options are split from game
 * arguments, then the class path is built from a version JSON, a server jar, explicit lists and a
 * scan that finds the miteren, game and FMLCommonHandler roots. A MiterenClassLoader is then
 * filled in a fixed order: miteren roots, forge root, game root, then libraries, each under its
 * Tag. Static flags set during the scan tell later code what kind of game was found. A per-run
 * temp directory, marked by a lock file and cleaned on shutdown, holds extracted natives.
 */
package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

public class Environment {

	private static MiterenClassLoader launchClassLoader;
	/**
	 * Set as side effects of isForgeJar and resolveUrls, depending on which class entries exist in
	 * the game or forge root; they keep their last assigned value.
	 */
	private static boolean forge, client, deobfuscated;
	/**
	 * Becomes true only when the skip-fc option is present.
	 */
	private static boolean skipFc;
	public static boolean isForge() {
		return forge;
	}
	public static boolean isClient() {
		return client;
	}
	public static boolean isDeobfuscated() {
		return deobfuscated;
	}
	public static boolean isSkipFc() {
		return skipFc;
	}
	
	/**
	 * Temp directory of this run, marked as in use by a lock file
	 */
	static Path tempDir;

	static void deleteTempDir(Path tempDir) {
		// A path that is not a writable directory is left alone. IO errors during the walk are
		// swallowed, so a partly deleted directory can remain.
		if (!Files.isDirectory(tempDir) || !Files.isWritable(tempDir)) {
			return;
		}
		try {
			Files.walkFileTree(tempDir, new DeleteVisitor());
		} catch (IOException e) {
		}
	}

	@SneakyThrows
	static Path getTempDir() {
		// Created once per run. Later calls return the same directory.
		if (tempDir == null) {
			tempDir = Files.createTempDirectory("fcnxtmp");
			// The lock file marks this directory as live, so other runs doing the sweep below do
			// not delete it.
			Files.createFile(tempDir.resolve("in_use.lck"));
			// remove leftover temp directories that no longer hold a lock file
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(tempDir.getParent())) {
				// Scans sibling directories in the system temp location. Any directory with the
				// prefix but no lock file counts as leftover. This run's own directory is skipped
				// because its lock already exists.
				for (Path dir : stream) {
					if (Files.isDirectory(dir) && dir.getFileName().toString().startsWith("fcnxtmp")
							&& !Files.exists(dir.resolve("in_use.lck"))) {
						deleteTempDir(dir);
					}
				}
			}
			// Registered only on first creation, so one hook exists per run.
			Runtime.getRuntime().addShutdownHook(new Thread(new CleanupTask()));
		}
		return tempDir;
	}

	/**
	 * Directory the native libraries of this run are extracted to, inside the run's temp dir.
	 */
	@SneakyThrows
	static Path createNativesDir() {
		return Files.createDirectories(getTempDir().resolve("natives"));
	}

	/**
	 * Library classes get their jar as code source, instead of the class file, when the property
	 * miteren.jarCodeSources is set.
	 */
	static boolean useJarCodeSources() {
		return System.getProperty("miteren.jarCodeSources") != null;
	}

	public static MiterenClassLoader getLaunchClassLoader() {
		return launchClassLoader;
	}

	/**
	 * Splits the command line into launcher options (--fcl-*) and game arguments.
	 * Without any launcher option the installer is run instead.
	 */
	@SneakyThrows
	static LaunchTarget parseArgs(String[] args) {
		List<String> gameArgs = new ArrayList<>(args.length + 2);
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// A bare "--" ends option parsing. Every later argument goes to the game unchanged,
			// even ones starting with --fcl-.
			if (arg.equals("--")) {
				for (i++; i < args.length; i++) {
					gameArgs.add(args[i]);
				}
			} else if (arg.startsWith("--fcl-")) {
				// Strips the six-character "--fcl-" prefix. For example, "--fcl-mc-path=/x" gives
				// key "mc-path" and value "/x".
				String key = arg.substring(6);
				String value;
				int eq;
				if ((eq = key.indexOf('=')) != -1) {
					value = key.substring(eq + 1);
					key = key.substring(0, eq);
				} else if (i + 1 != args.length && !args[i + 1].startsWith("--")) {
					value = args[i + 1];
					i++;
				} else {
					value = null;
				}
				// Keys are lower-cased, so option names match without regard to case. A repeated
				// key keeps its last value.
				options.put(key.toLowerCase(Locale.ENGLISH), value);
			} else {
				int eq;
				// Game options written as "--key=value" are split in two. "--width=800" becomes
				// "--width", "800", while "--demo=" becomes just "--demo".
				if (arg.startsWith("--") && (eq = arg.indexOf('=')) != -1) {
					gameArgs.add(arg.substring(0, eq));
					if (eq + 1 != arg.length()) {
						gameArgs.add(arg.substring(eq + 1));
					}
				} else {
					gameArgs.add(arg);
				}
			}
		}

		// No --fcl- option at all means the installer's main is targeted with the game arguments.
		if (options.isEmpty()) {
			LaunchTarget launchTarget = new LaunchTarget();
			launchTarget.mainHandle = MethodHandles.publicLookup().findStatic(Class.forName("miteren.installer.Main"), "main", MethodType.methodType(Void.TYPE, String[].class));
			launchTarget.args = gameArgs;
			return launchTarget;
		}

		return prepareLaunch(gameArgs, options);
	}

	/**
	 * Consumes the options one by one with remove, so each is read only once. The order matters:
	 * later sources override mainClass (version JSON, then server jar manifest, then mc-main) and
	 * add to the same ordered URL set.
	 */
	@SneakyThrows
	private static LaunchTarget prepareLaunch(List args, Map properties) {
		Path baseDir;
		if (properties.containsKey("mcl-base-dir")) {
			baseDir = Paths.get((String) properties.remove("mcl-base-dir")).toAbsolutePath();
		} else {
			baseDir = null;
		}

		LoaderUtils os = LoaderUtils.getInstance();
		Set urls = new LinkedHashSet();
		Set<Path> libDirs = new LinkedHashSet();
		URL mcUrl = null;
		URL forgeUrl = null;

		LaunchTarget launchTarget = new LaunchTarget();
		launchTarget.args = args;

		List<URL> fcUrls;
		try {

			int assetsDirArg;
			String version;
			if ((version = (String) properties.remove("mcl-version")) != null && !properties.containsKey("mcl-json")) {
				// The base dir falls back to the parent of the --assetsDir value. For example,
				// "--assetsDir /g/assets" gives /g. An --assetsDir given as the last argument is
				// ignored.
				if (baseDir == null && (assetsDirArg = args.indexOf("--assetsDir")) != -1 && assetsDirArg < args.size() - 1) {
					baseDir = Paths.get((String) args.get(assetsDirArg + 1)).toAbsolutePath().getParent();
				}
				if (baseDir == null) {
					throw new IllegalArgumentException("base dir unspecified/unknown");
				}

				// Version V maps to base/versions/V/V.json. An explicit mcl-json option takes
				// precedence, since this branch runs only when none is given.
				properties.put("mcl-json", baseDir.resolve("versions").resolve(version).resolve(version.concat(".json")).toString());
			}

			String jsonPath;
			if ((jsonPath = (String) properties.remove("mcl-json")) != null) {
				Path jsonFile = Paths.get(jsonPath);
				if (baseDir == null) {
					// Without a base dir, the JSON is assumed to sit three levels below it. For
					// /g/versions/v/v.json this climbs v, then versions, then /g.
					baseDir = jsonFile.toAbsolutePath().getParent().getParent().getParent();
				} else if (!jsonFile.isAbsolute()) {
					jsonFile = baseDir.resolve(jsonFile);
				}

				LibraryInstaller installer = new LibraryInstaller(baseDir, os);
				LoaderUtils.loadVersionJson(installer, jsonFile);
				urls.addAll(LoaderUtils.getLibraryUrls(installer));
				libDirs.addAll(LoaderUtils.getNativeLibDirs(installer));
				launchTarget.mainClass = LoaderUtils.getMainClass(installer);
				mcUrl = LoaderUtils.getMinecraftUrl(installer);
				// The version id is appended only when the game arguments lack "--version".
				if (!args.contains("--version")) {
					args.add("--version");
					args.add(LoaderUtils.getVersionId(installer));
				}
			}

			String serverJar;
			if ((serverJar = (String) properties.remove("server-jar")) != null) {
				URL serverJarUrl = toUrl(serverJar);
				urls.add(serverJarUrl);
				try (JarFile jar = new JarFile(serverJar)) {
					Attributes attributes = jar.getManifest().getMainAttributes();
					String classPath;
					if ((classPath = attributes.getValue(Attributes.Name.CLASS_PATH)) != null) {
						StringTokenizer tok = new StringTokenizer(classPath);

						while (tok.hasMoreTokens()) {
							// Class-Path entries in the manifest are space-separated and resolved
							// relative to the server jar URL.
							urls.add(new URL(serverJarUrl, tok.nextToken()));
						}
					}

					String mc;
					if ((mc = attributes.getValue(Attributes.Name.MAIN_CLASS)) != null) {
						launchTarget.mainClass = mc;
					}
				}
			}

			String pathList;
			if ((pathList = (String) properties.remove("class-path")) != null) {
				addClassPath(pathList, urls);
			}

			if ((pathList = (String) properties.remove("native-lib-dirs")) != null) {
				addNativeLibDirs(pathList, libDirs);
			}

			String optionValue;
			if ((optionValue = (String) properties.remove("mc-main")) != null) {
				launchTarget.mainClass = optionValue;
			}

			URL implJar;
			// An embedded impl.jar is used as the miteren root. Otherwise the list stays empty
			// and mutable so resolveUrls can add the roots it finds.
			if ((implJar = Environment.class.getClassLoader().getResource("miteren/impl.jar")) != null) {
				fcUrls = Collections.singletonList(implJar);
			} else {
				fcUrls = new ArrayList<URL>();
			}

			URL[] foundUrls;
			// An explicit game path wins over the JSON's. It is removed from the library set so it
			// is not also loaded as a library.
			if ((optionValue = (String) properties.remove("mc-path")) != null) {
				mcUrl = toUrl(optionValue);
				urls.remove(mcUrl);
				if (isForgeJar(mcUrl)) {
					forgeUrl = mcUrl;
				}

				foundUrls = resolveUrls(urls, !fcUrls.isEmpty(), true, forgeUrl != null, fcUrls);
			} else {
				// With a known game URL, isForgeJar decides whether that same URL is also the
				// forge root. If it is, forgeUrl is assigned inside the condition and the scan no
				// longer looks for forge. With no game URL, both are searched.
				foundUrls = resolveUrls(urls, !fcUrls.isEmpty(), mcUrl != null, mcUrl != null ? (isForgeJar(mcUrl) ? (forgeUrl = mcUrl) != null : forgeUrl != null) : false, fcUrls);
			}

			// Values from the scan only fill slots not already known. found[1] stays null when no
			// forge root exists, which is allowed.
			if (mcUrl == null) {
				mcUrl = foundUrls[0];
			}

			if (forgeUrl == null) {
				forgeUrl = foundUrls[1];
			}

			if (mcUrl == null) {
				throw new IllegalArgumentException("mc path unspecified/unknown");
			}

			if (fcUrls.isEmpty()) {
				throw new IllegalArgumentException("fc path unspecified/unknown");
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// True when a single root holds both the game and FMLCommonHandler. Such a root is then
		// added once, tagged forge.
		boolean embeddedFml = mcUrl.equals(forgeUrl);
		if (properties.containsKey("skip-fc")) {
			skipFc = true;
			properties.remove("skip-fc");
		}
		
		System.out.println("deobfuscated: " + deobfuscated);
		System.out.println("client: " + client);
		System.out.println("forge: " + forge);
		System.out.println("embedded fml: " + embeddedFml);
  
		// The context class loader is set before FcBootstrap is loaded, and only miteren roots
		// are present when init runs. init returns the "class.method" entry point that is called
		// after all roots are added.
		launchClassLoader = new MiterenClassLoader(libDirs);
		// Set before FcBootstrap is loaded, so code in it that reads the context class loader sees
		// this loader.
		Thread.currentThread().setContextClassLoader(launchClassLoader);
		String entryPoint = null;
		if (!skipFc) {
			Iterator fcIter = fcUrls.iterator();

			while (fcIter.hasNext()) {
				URL implUrl = (URL) fcIter.next();
				MiterenClassLoader.addURLWithContext(launchClassLoader, implUrl, Tag.fc);
			}

			// Reflection is needed because FcBootstrap lives in the miteren roots, not on this
			// class's loader. Its returned string becomes entryPoint.
			entryPoint = (String) Class.forName("miteren.bootstrap.FcBootstrap", true, launchClassLoader).getMethod("init", LaunchTarget.class).invoke(null, launchTarget);
		}

		if (forgeUrl != null) {
			MiterenClassLoader.addURLWithContext(launchClassLoader, forgeUrl, Tag.forge);
			if (embeddedFml) {
				LoaderUtils.setContextResolver(launchClassLoader, new ForgeContextResolver());
			}
		}

		if (!embeddedFml) {
			MiterenClassLoader.addURLWithContext(launchClassLoader, mcUrl, Tag.mc);
		}

		// Libraries are added last, after the game root. The set keeps insertion order and has
		// already lost every URL claimed as a root.
		Iterator libIter = urls.iterator();

		while (libIter.hasNext()) {
			URL libUrl = (URL) libIter.next();
			MiterenClassLoader.addURLWithContext(launchClassLoader, libUrl, Tag.library);
		}

		if (!skipFc) {
			// "a.b.C.m" splits into class "a.b.C" and method "m".
			int dot = entryPoint.lastIndexOf('.');

			Class.forName(entryPoint.substring(0, dot), true, launchClassLoader).getMethod(entryPoint.substring(dot + 1), LaunchTarget.class).invoke(null, launchTarget);
		}

		if (skipFc) {
			// With skip-fc, no bootstrap runs, so mainClass must be set by the JSON, the manifest
			// or mc-main, and must declare a public static main(String[]).
			launchTarget.mainHandle = MethodHandles.publicLookup().findStatic(Class.forName(launchTarget.mainClass, true, launchClassLoader), "main", MethodType.methodType(Void.TYPE, String[].class));
		}

		return launchTarget;
	}

	/**
	 * Searches the class path for the miteren, Minecraft and FML roots that are not known yet;
	 * every match is taken out of the given set.
	 */
	private static URL[] resolveUrls(Set<URL> urls, boolean hasFc, boolean hasMc, boolean hasForge, Collection<URL> fcUrls) {
		// found[0] holds the game root and found[1] the forge root, while miteren roots go into
		// fcUrls. A single URL can fill several slots, for example a jar holding both the game and
		// FMLCommonHandler.
		URL[] found = new URL[2];
		if (!hasFc || !hasMc || !hasForge) {
			Iterator<URL> iter = urls.iterator();

			while (true) {
				URL url;
				boolean needMore;
				// URLs that match nothing keep looping here and stay in the set. A URL whose check
				// throws is printed and also stays.
				do {
					if (!iter.hasNext()) {
						return found;
					}

					needMore = false;
					url = iter.next();

					try {
						Path path;
						if (Files.isDirectory(path = Paths.get(url.toURI()))) {
							if (!hasFc && Files.exists(path.resolve("miteren"))) {
								hasFc = true;
								fcUrls.add(url);
								needMore = true;
							}

							if (!hasMc && Files.exists(path.resolve("net/minecraft/server/MinecraftServer.class"))) {
								hasMc = true;
								found[0] = url;
								needMore = true;
								deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
								client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
							}

							if (!hasForge && Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
								found[1] = url;
								needMore = true;
								hasForge = true;
								forge = true;
							}
						} else {
							try (ZipFile zip = new ZipFile(path.toFile())) {
								if (!hasFc && zip.getEntry("miteren") != null) {
									hasFc = true;
									fcUrls.add(url);
									needMore = true;
								}

								if (!hasMc && zip.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
									hasMc = true;
									found[0] = url;
									needMore = true;
									deobfuscated = zip.getEntry("net/minecraft/world/World.class") != null;
									client = zip.getEntry("net/minecraft/client/main/Main.class") != null;
								}

								if (!hasForge && zip.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
									found[1] = url;
									needMore = true;
									hasForge = true;
									forge = true;
								}
							}
						}
					} catch (URISyntaxException | IOException e) {
						e.printStackTrace();
					}
				} while (!needMore);

				// A URL that filled at least one slot is removed, so it is not added again as a
				// library.
				iter.remove();
				if (hasFc && hasMc && hasForge) {
					break;
				}
			}
		}

		return found;
	}

	private static boolean isForgeJar(URL url) {
		Path path;
		try {
			if (Files.isDirectory(path = Paths.get(url.toURI()))) {
				deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
				client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
				return forge = Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
			} else {
				boolean hasForge;
				try (ZipFile zip = new ZipFile(path.toFile())) {
					deobfuscated = zip.getEntry("net/minecraft/world/World.class") != null;
					client = zip.getEntry("net/minecraft/client/main/Main.class") != null;
					hasForge = forge = zip.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
				}

				return hasForge;
			}
		} catch (URISyntaxException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static URL pathToUrl(Path path) throws MalformedURLException {
		return path.toUri().toURL();
	}

	private static URL toUrl(String path) throws MalformedURLException {
		return pathToUrl(Paths.get(path));
	}

	/**
	 * Empty pieces are kept: "a::b" gives "a", "", "b", and an empty string gives one empty token.
	 */
	private static List<String> split(String str, char separator) {
		List<String> toks = new ArrayList();
		int end;
		int start = 0;
		while ((end = str.indexOf(separator, start)) != -1) {
			toks.add(str.substring(start, end));
			start = end + 1;
		}
		toks.add(str.substring(start, str.length()));
		return toks;
	}

	/**
	 * Each entry becomes a file URL. An empty entry resolves against the working directory.
	 */
	private static void addClassPath(String path, Collection<URL> urls) throws MalformedURLException {
		Iterator<String> paths = split(path, File.pathSeparatorChar).iterator();
		while (paths.hasNext()) {
			urls.add(toUrl(paths.next()));
		}
	}

	private static void addNativeLibDirs(String paths, Collection<Path> output) {
		Iterator<String> tok = split(paths, File.pathSeparatorChar).iterator();

		while (tok.hasNext()) {
			output.add(Paths.get(tok.next()));
		}
	}
}
