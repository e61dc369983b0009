package miteren;

/**
 * The core's shared helpers: logging, setup, class bytes and transforms, the mod runtime and the
 * collections; grouped by the part that uses them.
 */
public final class AsmUtil {
	private AsmUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	/**
	 * Logs at INFO. A Throwable as the last argument is logged as the error and not formatted.
	 */
	public static void logInfo(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.INFO, channel, format, args);
	}

	public static void logWarning(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.WARN, channel, format, args);
	}

	public static void logError(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.ERROR, channel, format, args);
	}

	public static void debug(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.DEBUG, channel, format, args);
	}

	private static void logAt(LogLevel level, Marker3 channel, String format, Object[] args) {
		LogSink sink = Log.logHandler;
		if (!sink.isEnabled(level)) return;
		Throwable error = null;
		if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
			error = (Throwable) args[args.length - 1];
			args = java.util.Arrays.copyOf(args, args.length - 1);
		}
		sink.log(System.currentTimeMillis(), level, channel, args.length == 0 ? format : String.format(format, args), null, error);
	}

	/**
	 * True when the first level is less severe than the second.
	 */
	public static boolean isAtMost(LogLevel level, LogLevel limit) {
		return level.ordinal() > limit.ordinal();
	}

	/**
	 * Logs the message as an error and returns the exception that stops the caller.
	 */
	public static RuntimeException fatalError(String message) {
		logError(Log.general, message);
		return new IllegalStateException(message);
	}

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	/**
	 * The jar or directory a class was loaded from; null when that is unknown.
	 */
	public static java.nio.file.Path getCodeSourcePath(Class<?> type) {
		java.security.CodeSource source = type.getProtectionDomain().getCodeSource();
		try {
			return source != null && source.getLocation() != null ? java.nio.file.Paths.get(source.getLocation().toURI()) : null;
		} catch (java.net.URISyntaxException | IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
			return null;
		}
	}

	/**
	 * The file's bytes, or null when it can't be read; the failure is logged to the channel unless
	 * that is null.
	 */
	public static byte[] readFile(java.nio.file.Path file, Marker3 channel) {
		try {
			return java.nio.file.Files.readAllBytes(file);
		} catch (java.io.IOException e) {
			if (channel != null) logWarning(channel, "can't read %s", file, e);
			return null;
		}
	}

	/**
	 * Whether every file in the jar is signed, and unchanged since, by a certificate whose SHA-256
	 * fingerprint is the key.
	 */
	public static boolean verifyJar(java.nio.file.Path jar, byte[] key) throws java.io.IOException {
		boolean signed = false;
		try (java.util.jar.JarFile file = new java.util.jar.JarFile(jar.toFile(), true)) {
			byte[] buffer = new byte[8192];
			for (java.util.Enumeration<java.util.jar.JarEntry> entries = file.entries(); entries.hasMoreElements();) {
				java.util.jar.JarEntry entry = entries.nextElement();
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
				// Reading an entry to its end checks it against its signature and sets its signers.
				try (java.io.InputStream in = file.getInputStream(entry)) {
					while (in.read(buffer) != -1);
				}
				if (!isSignedWith(entry.getCodeSigners(), key)) return false;
				signed = true;
			}
		} catch (SecurityException e) {
			return false;
		}
		return signed;
	}

	private static boolean isSignedWith(java.security.CodeSigner[] signers, byte[] key) {
		if (signers == null) return false;
		try {
			for (java.security.CodeSigner signer : signers) {
				byte[] certificate = signer.getSignerCertPath().getCertificates().get(0).getEncoded();
				if (java.security.MessageDigest.isEqual(java.security.MessageDigest.getInstance("SHA-256").digest(certificate), key)) return true;
			}
		} catch (java.security.GeneralSecurityException e) {
			return false;
		}
		return false;
	}

	/**
	 * Logs a plain message on the general channel.
	 */
	public static void emit(String message) {
		logInfo(Log.general, message);
	}

	/**
	 * Registers the checker of a constraint annotation: a config value must pass the checker of each
	 * such annotation on its field.
	 */
	public static void registerConstraint(Class<? extends java.lang.annotation.Annotation> type, AnnotationMatcher checker) {
		ClassRegistry.identityRegistry.put(type, checker);
	}

	/**
	 * Reads a config from the class path.
	 */
	public static Signature readConfigResource(ClassLoader loader, String name) throws java.io.IOException, LineParseException {
		java.io.InputStream in = loader.getResourceAsStream(name);
		if (in == null) throw new java.io.FileNotFoundException("missing resource " + name);
		try (java.io.Reader reader = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
			return parseConfig(reader);
		}
	}

	public static Signature readConfigFile(java.nio.file.Path file) throws java.io.IOException, LineParseException {
		try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
			return parseConfig(reader);
		}
	}

	/**
	 * Parses the ini form: "[section]" lines, then "key = value" lines or, in a list, the bare items;
	 * blank lines and lines starting with '#' or ';' are skipped. The tree holds the section names as
	 * items and the sections as params; a section holds its keys as items and their values (null for
	 * a list item) as params.
	 */
	private static Signature parseConfig(java.io.Reader reader) throws java.io.IOException, LineParseException {
		java.io.BufferedReader in = new java.io.BufferedReader(reader);
		Signature root = new Signature();
		Signature section = null;
		String line;
		for (int num = 1; (line = in.readLine()) != null; num++) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
			if (line.startsWith("[")) {
				if (!line.endsWith("]")) throw new LineParseException(num, "missing ']'");
				section = configSection(root, line.substring(1, line.length() - 1).trim());
			} else if (section == null) {
				throw new LineParseException(num, "entry outside of a section");
			} else {
				int eq = line.indexOf('=');
				section.items.add(eq == -1 ? line : line.substring(0, eq).trim());
				section.params.add(eq == -1 ? null : line.substring(eq + 1).trim());
			}
		}
		return root;
	}

	private static Signature configSection(Signature root, String name) {
		int i = root.items.indexOf(name);
		if (i != -1) return (Signature) root.params.get(i);
		Signature section = new Signature(name);
		root.items.add(name);
		root.params.add(section);
		return section;
	}

	/**
	 * Sets the config object's fields that the tree has sections for: an options object gets the
	 * keys its section holds, a map the section's entries, a list the section's items.
	 */
	public static void applyConfig(Signature root, Object config) {
		try {
			for (java.lang.reflect.Field field : config.getClass().getFields()) {
				ConfigKey key = field.getAnnotation(ConfigKey.class);
				int i = key != null ? root.items.indexOf(key.name()) : -1;
				if (i == -1) continue;
				Signature section = (Signature) root.params.get(i);
				if (java.util.List.class.isAssignableFrom(field.getType())) {
					field.set(config, new java.util.ArrayList(section.items));
				} else if (java.util.Map.class.isAssignableFrom(field.getType())) {
					java.lang.reflect.Type type = ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
					for (int j = 0; j < section.items.size(); j++)
						((java.util.Map) field.get(config)).put(section.items.get(j), parseConfigValue((String) section.params.get(j), type));
				} else {
					Object options = field.get(config);
					for (java.lang.reflect.Field entry : options.getClass().getFields())
						if (entry.isAnnotationPresent(ConfigKey.class)) entry.set(options, resolveValue(section, entry.get(options), entry.getGenericType(), entry));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The value of the field's key in the section, of the field's type and checked against the
	 * field's constraints; the current value when the section lacks the key.
	 */
	public static Object resolveValue(Signature section, Object current, java.lang.reflect.Type type, java.lang.reflect.Field field) {
		String key = field.getAnnotation(ConfigKey.class).name();
		int i = section.items.indexOf(key);
		if (i == -1) return current;
		Object value = parseConfigValue((String) section.params.get(i), type);
		for (java.lang.annotation.Annotation constraint : field.getAnnotations()) {
			AnnotationMatcher checker = (AnnotationMatcher) ClassRegistry.identityRegistry.get(constraint.annotationType());
			if (checker != null && !checker.isValid(constraint, value))
				throw new IllegalArgumentException("invalid value for " + key + " in [" + section.name + "]: " + section.params.get(i));
		}
		return value;
	}

	private static Object parseConfigValue(String text, java.lang.reflect.Type type) {
		if (text == null) throw new IllegalArgumentException("missing value");
		if (type == boolean.class || type == Boolean.class) {
			if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("not a boolean: " + text);
			return Boolean.valueOf(text);
		}
		if (type == int.class || type == Integer.class) return Integer.valueOf(text);
		if (type == long.class || type == Long.class) return Long.valueOf(text);
		if (type == float.class || type == Float.class) return Float.valueOf(text);
		if (type == double.class || type == Double.class) return Double.valueOf(text);
		if (type instanceof Class && ((Class) type).isEnum()) return Enum.valueOf((Class) type, text);
		return text;
	}

	/**
	 * Writes the config object's values into the tree, adding the sections and keys it lacks; a null
	 * field is left out.
	 */
	public static void storeConfig(Object config, Signature root) {
		try {
			for (java.lang.reflect.Field field : config.getClass().getFields()) {
				ConfigKey key = field.getAnnotation(ConfigKey.class);
				Object value = key != null ? field.get(config) : null;
				if (value == null) continue;
				Signature section = configSection(root, key.name());
				if (value instanceof java.util.List) {
					section.items.clear();
					section.params.clear();
					for (Object item : (java.util.List) value) {
						section.items.add(item);
						section.params.add(null);
					}
				} else if (value instanceof java.util.Map) {
					for (Object entry : ((java.util.Map) value).entrySet())
						putConfigValue(section, (String) ((java.util.Map.Entry) entry).getKey(), ((java.util.Map.Entry) entry).getValue());
				} else {
					for (java.lang.reflect.Field entry : value.getClass().getFields())
						if (entry.isAnnotationPresent(ConfigKey.class)) putConfigValue(section, entry.getAnnotation(ConfigKey.class).name(), entry.get(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void putConfigValue(Signature section, String key, Object value) {
		int i = section.items.indexOf(key);
		if (i != -1) {
			section.params.set(i, String.valueOf(value));
		} else {
			section.items.add(key);
			section.params.add(String.valueOf(value));
		}
	}

	/**
	 * Writes the tree in the form parseConfig reads.
	 */
	public static void writeConfig(Signature root, java.nio.file.Path file) throws java.io.IOException {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < root.items.size(); i++) {
			Signature section = (Signature) root.params.get(i);
			out.append(i > 0 ? System.lineSeparator() : "").append('[').append(root.items.get(i)).append(']').append(System.lineSeparator());
			for (int j = 0; j < section.items.size(); j++) {
				out.append(section.items.get(j));
				if (section.params.get(j) != null) out.append(" = ").append(section.params.get(j));
				out.append(System.lineSeparator());
			}
		}
		java.nio.file.Files.write(file, out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------
}
