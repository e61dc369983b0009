/*
 * Loads classes from the URLs added to it, tagging each URL with a Tag and using that tag to
 * decide how every class found there is named, signed and packaged. findClass reads the class
 * bytes, works out the jar or directory root they came from, and looks up that root's tag in
 * urlContexts. It then lets contextResolver adjust the tag, may switch a Tag.mc class to its
 * remapped game name, and passes the bytes through the transformer array in order before defining
 * the package and the class. defineTransformedClass runs the same transformer chain on bytes
 * handed in directly. Both paths use loadingClasses to refuse a second load of a name while the
 * first is still in progress.
 */
package miteren.launch;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class MiterenClassLoader extends URLClassLoader {

	static
	{
		// Lets the JVM lock per class name rather than on the whole loader; it only takes effect
		// when called during this class's initialization.
		ClassLoader.registerAsParallelCapable();
		// Names whose missing-class trace has already been printed, so each one is printed only
		// once.
		reportedMissing = LoaderUtils.newConcurrentSet();
	}

	/**
	 * Directories searched for native libraries, in order.
	 */
	private List libraryPaths;


	/**
	 * findClass looks classes up here by their jar file URL or directory root URL; a root with no
	 * entry is logged and treated as Tag.library.
	 */
	public final ConcurrentMap urlContexts = new ConcurrentHashMap();

	private static Set reportedMissing;

	public StringPredicate exclusionFilter;


	public MiterenClassLoader(final Collection libraryPaths)
	{
		super(new URL[0]);
		// The copy means later changes to the caller's collection do not alter the search order.
		this.libraryPaths = new CopyOnWriteArrayList(libraryPaths);
	}


	@Override
	public final void addURL(final URL url)
	{
		// A plain addURL always tags the URL as Tag.library.
		addURLWithContext(this, url, Tag.library);
	}

	public static void addURLWithContext(final MiterenClassLoader loader, URL url, final Tag tag)
	{
		url = LoaderUtils.normalizeUrl(url);
		LoaderUtils.registerUrl(loader, url, tag);
		// The same normalized URL is both registered and added to the search path.
		loader.addRawURL(url);
	}

	private void addRawURL(final URL url)
	{
		// Calls the superclass directly, because this class's own addURL would tag the URL a
		// second time.
		super.addURL(url);
	}

	@Override
	public final String findLibrary(final String name)
	{
		// For example, "foo" maps to "libfoo.so" on Linux and "foo.dll" on Windows; the first
		// directory holding that file wins, and null leaves the search to the JVM's default.
		final String file = System.mapLibraryName(name);
		for (final Path path : (List<Path>) this.libraryPaths)
		{
			final Path resolved = path.resolve(file);
			if (Files.exists(resolved))
				return resolved.toString();
		}
		return null;
	}


	/**
	 * Directly pushes a class through the transformer chain.
	 */
	public static Class defineTransformedClass(final MiterenClassLoader loader, final String name, ByteBuffer data, final Tag context)
	{
		Objects.requireNonNull(name);
		Objects.requireNonNull(data);
		// Only names under "miteren." may be defined with Tag.fc, and those names may
		// use no other tag.
		if (name.startsWith("miteren.") != (context == Tag.fc))
			throw new IllegalArgumentException();
		try
		{
			if (!loader.loadingClasses.add(name))
				throw new IllegalStateException("circular class load of " + name);
			if (!LoaderUtils.isExcluded(loader, name))
			{
				// put copies from the caller's position to its limit and flip rewinds the copy, so
				// transformers read from zero and never touch the caller's buffer.
				final ByteBuffer copy = ByteBuffer.allocate(data.remaining());
				copy.put(data);
				copy.flip();
				data = copy;
				for (final ClassTransformer transformer : loader.transformers)
					data = transformer.transform(name, name, data, context);
			}
			// A null name lets defineClass take the name from the bytes themselves.
			return loader.defineClass(null, data, (CodeSource) null);
		}
		catch (final Throwable t)
		{
			final RuntimeException re = new RuntimeException("error defining class " + name, t);
			re.printStackTrace();
			throw re;
		}
		finally
		{
			loader.loadingClasses.remove(name);
		}
	}

	public static Class lookupLoadedClass(MiterenClassLoader loader, String name)
	{
		return loader.findLoadedClass(name);
	}


	private Set loadingClasses = Collections.newSetFromMap(new ConcurrentHashMap());

	public ContextResolver contextResolver;



	// ------------------------------------------------
	// ----     Class Loading and Transformation
	// ------------------------------------------------


	@Override
	public final Class findClass(final String name) throws ClassNotFoundException
	{
		// Starts as the requested name, so the error messages in the catch block still have a
		// value if the load fails before remapping.
		String remapped = name;
		boolean loading = false;
		try
		{
			assert name.indexOf('/') == -1;
			// loading stays false when the add fails, so the finally block leaves the other load's
			// entry in place.
			if (!(loading = this.loadingClasses.add(name)))
				throw new IllegalStateException("circular class load of " + name);

			// Excluded names are defined by URLClassLoader untouched, with no tag or transformers.
			if (LoaderUtils.isExcluded(this, name))
				return super.findClass(name);

			// load configuration
			final ClassTransformer[] transformers = this.transformers;
			// Each volatile field is read once, so a single load sees one transformer array and
			// one config throughout.
			final LoaderConfig config = this.config;

			// update name
			remapped = LoaderUtils.remapName(remapped, config);

			// find class source and data
			final String cfile = remapped.replace('.', '/') + ".class";
			final URL classUrl = this.findResource(cfile);
			URL codeSrc = null;
			Manifest manifest = null;
			CodeSource codeSource = null;
			ByteBuffer data = null;
			// If no resource is found, the tag stays Tag.missing and data stays null; a
			// transformer may still supply the bytes.
			Tag context = Tag.missing;

			// load class data and source information
			if (classUrl != null)
			{
				final URLConnection classConnection = classUrl.openConnection();
				data = LoaderUtils.readAll(classConnection);

				// find code source
				CodeSigner[] signers = null;
				if (classConnection instanceof JarURLConnection)
				{
					final JarURLConnection jconn = ((JarURLConnection) classConnection);

					final JarFile jar = jconn.getJarFile();

					codeSrc = jconn.getJarFileURL();

					// cache the manifest for package creation
					manifest = jar.getManifest();

					final JarEntry entry = jar.getJarEntry(cfile);
					signers = entry.getCodeSigners();
				}
				else if (classUrl.getProtocol().equals("file"))
				{
					final String urlPath = classUrl.getPath();

					// For example, "/x/classes/a/b/C.class" with cfile "a/b/C.class" gives the
					// root "file:/x/classes/", which is the form used as the key in urlContexts.
					if (urlPath.endsWith(cfile) && urlPath.charAt(urlPath.length() - cfile.length() - 1) == '/')
					{
						final String pathTrim = urlPath.substring(0, urlPath.length() - cfile.length());
						codeSrc = new URL(classUrl, pathTrim);
					}
					else
					{
						System.err.printf("Invalid url path: %s%n", urlPath);
						codeSrc = classUrl;
					}
				}
				else
				{
					codeSrc = classUrl;
				}

				// find context
				context = (Tag) this.urlContexts.get(codeSrc);
				if (context == null)
				{
					System.err.printf("No context for %s%n", codeSrc);
					context = Tag.library;
				}

				// adapt context
				final ContextResolver resolver = this.contextResolver;
				if (resolver != null)
					context = resolver.resolveContext(context, name);

				// finish the source
				if (context == Tag.mc || context == Tag.forge)
					codeSource = new CodeSource(codeSrc, (CodeSigner[]) null);
				else if (context == Tag.library && !Environment.useJarCodeSources())
					codeSource = new CodeSource(classUrl, signers);
				else
					codeSource = new CodeSource(codeSrc, signers);
			}

			// remap class?
			String klass = name;
			// This is a reference comparison, so the game-name step runs only when remapName
			// handed back the same string object.
			if (context == Tag.mc && klass == remapped)
			{
				final String remapDot = LoaderUtils.remapGameName(klass, config);
				if (remapDot != klass && remapDot.equals(klass))
					klass = name;
				else
				{
					klass = remapDot;
					// the remapped name may already be loaded
					final Class found = findLoadedClass(klass);
					if (found != null)
						return found;
				}
			}

			// transform and define
			for (final ClassTransformer transformer : transformers)
				data = transformer.transform(klass, remapped, data, context);
			// No bytes after every transformer has run means the class is missing; the catch block
			// recognizes this exact message.
			if (data == null)
				throw new ClassNotFoundException(LoaderUtils.missingClassMessage(name, remapped));
			// Tag.mc classes get a package without manifest attributes.
			if (context != Tag.mc)
				definePackageFor(this, klass, manifest, codeSrc);
			else
				definePackageFor(this, klass, null, codeSrc);
			return defineClass(klass, data, codeSource);
		}
		catch (final Throwable t)
		{
			final ClassNotFoundException nfe;
			// The exact-class check means subclasses are wrapped, and only the missing-class
			// exception passes through as it was thrown.
			if (t.getClass() == ClassNotFoundException.class)
			{
				final String expMessage = t.getMessage();
				if (expMessage != null && expMessage.equals(LoaderUtils.missingClassMessage(name, remapped)))
				{
					nfe = (ClassNotFoundException) t;
					if (reportedMissing.add(name))
						nfe.printStackTrace();
					throw nfe;
				}
			}
			nfe = new ClassNotFoundException("error loading class " + LoaderUtils.describeClass(name, remapped), t);
			nfe.printStackTrace();
			throw nfe;
		}
		finally
		{
			// A circular load leaves the name to the load that holds it.
			if (loading)
				this.loadingClasses.remove(name);
		}
	}

	private volatile ClassTransformer[] transformers = new ClassTransformer[0];

	public volatile LoaderConfig config;

	private static void definePackageFor(final MiterenClassLoader loader, final String name, final Manifest man, final URL codeSrc)
	{
		// A class in the default package gets no Package.
		final int dot = name.lastIndexOf('.');
		if (dot == -1)
			return;

		final String packageName = name.substring(0, dot);
		final Package pack = loader.getPackage(packageName);
		if (pack != null)
			LoaderUtils.updatePackage(pack, man, codeSrc);
		else
		{
			try
			{
				if (man != null)
					loader.definePackage(packageName, man, codeSrc);
				else
					loader.definePackage(packageName, null, null, null, null, null, null, null);
			}
			catch (final IllegalArgumentException e)
			{
				// definePackage rejects a name that another thread defined first, so that package
				// is updated instead; if none exists, the error is rethrown.
				final Package racePack = loader.getPackage(packageName);
				if (racePack == null)
					throw e;
				LoaderUtils.updatePackage(racePack, man, codeSrc);
			}
		}
	}


	// ------------------------------------------------
	// ----     Controls
	// ------------------------------------------------

	/**
	 * Add a transformer before everything else.
	 */
	public synchronized final void addTransformer(final ClassTransformer transformer)
	{
		// Prepending: [A, B] plus T becomes [T, A, B], so T sees the bytes first.
		final ClassTransformer[] nts = new ClassTransformer[this.transformers.length+1];
		nts[0] = transformer;
		System.arraycopy(this.transformers, 0, nts, 1, this.transformers.length);
		this.transformers = nts;
	}

	/**
	 * Add a transformer after everything else.
	 */
	public synchronized final void appendTransformer(final ClassTransformer transformer)
	{
		// The last slot is filled before the new array is assigned, so readers never see it empty.
		final ClassTransformer[] nts = Arrays.copyOf(this.transformers, this.transformers.length+1);
		nts[nts.length-1] = transformer;
		this.transformers = nts;
	}

}
