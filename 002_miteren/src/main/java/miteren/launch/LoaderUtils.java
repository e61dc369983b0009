package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

/**
 * The operating systems the launcher tells apart, and the launcher's static helpers: the JSON
 * reader, the version json, library files and the class loader's name and URL handling. Only the
 * JDK may be used here, the game's libraries are not on the launcher's class path.
 */
public enum LoaderUtils {
	Linux("linux"),
	Windows("windows"),
	MacOs("osx"),
	Unknown("unknown");

	/**
	 * The name the version json uses for this system in rules and natives.
	 */
	private final String jsonName;

	private LoaderUtils(String jsonName) {
		this.jsonName = jsonName;
	}

	public static LoaderUtils getOperatingSystem() {
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
		if (name.startsWith("windows")) return Windows;
		if (name.startsWith("mac") || name.startsWith("darwin")) return MacOs;
		if (name.contains("linux") || name.contains("bsd") || name.contains("unix")) return Linux;
		return Unknown;
	}

	public static LoaderUtils getInstance() {
		return getOperatingSystem();
	}

	public static <T> Set<T> newConcurrentSet() {
		return Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
	}

	// ------------------------------------------------
	// ----     JSON
	// ------------------------------------------------

	/**
	 * Flag for advance: the end of the input is an error.
	 */
	private static final byte NEED_MORE = 1;
	/**
	 * Flag for advance: whitespace is skipped.
	 */
	private static final byte SKIP_SPACE = 2;

	/**
	 * Reads the next character into current, keeping line and column for messages.
	 */
	static void advance(JsonParser parser, byte flags) throws JsonException {
		int c;
		if (parser.line < 0) {
			parser.line = 1;
			parser.offset = 0;
		}
		do {
			try {
				c = parser.reader.read();
			} catch (IOException e) {
				throw new JsonException(parser, "read failed: %s", e);
			}
			parser.position++;
			if (c == '\n') {
				parser.line++;
				parser.offset = 0;
			} else {
				parser.offset++;
			}
		} while ((flags & SKIP_SPACE) != 0 && (c == ' ' || c == '\t' || c == '\n' || c == '\r'));
		parser.current = c;
		parser.eof = c < 0;
		if (parser.eof && (flags & NEED_MORE) != 0) throw new JsonException(parser, "unexpected end of input");
	}

	static String getPositionPrefix(JsonParser parser) {
		return (parser.path != null ? parser.path + ":" : "") + parser.line + ":" + parser.offset + ": ";
	}

	private static JsonType peekType(JsonParser parser) throws JsonException {
		int c = parser.current;
		switch (c) {
		case '{': return JsonType.OBJECT;
		case '[': return JsonType.ARRAY;
		case '"': return JsonType.STRING;
		case 't':
		case 'f': return JsonType.BOOLEAN;
		case 'n': return JsonType.NULL;
		default:
			if (c == '-' || c >= '0' && c <= '9') return JsonType.NUMBER;
			if (c < 0) throw new JsonException(parser, "unexpected end of input");
			throw new JsonException(parser, "unexpected character '%c'", (char) c);
		}
	}

	/**
	 * Reads one value, leaving current on the first non-space character after it. Objects become
	 * ordered maps, arrays lists, numbers Long or Double.
	 */
	static Object readValue(JsonParser parser) throws JsonException {
		switch (peekType(parser)) {
		case OBJECT: {
			Map<String, Object> ret = new LinkedHashMap<>();
			advance(parser, (byte) (NEED_MORE | SKIP_SPACE));
			if (parser.current == '}') {
				advance(parser, SKIP_SPACE);
				return ret;
			}
			for (;;) {
				if (parser.current != '"') throw new JsonException(parser, "expected a key");
				String key = readString(parser);
				if (parser.current != ':') throw new JsonException(parser, "expected ':'");
				advance(parser, (byte) (NEED_MORE | SKIP_SPACE));
				ret.put(key, readValue(parser));
				if (parser.current == '}') break;
				if (parser.current != ',') throw new JsonException(parser, "expected ',' or '}'");
				advance(parser, (byte) (NEED_MORE | SKIP_SPACE));
			}
			advance(parser, SKIP_SPACE);
			return ret;
		}
		case ARRAY: {
			List<Object> ret = new ArrayList<>();
			advance(parser, (byte) (NEED_MORE | SKIP_SPACE));
			if (parser.current == ']') {
				advance(parser, SKIP_SPACE);
				return ret;
			}
			for (;;) {
				ret.add(readValue(parser));
				if (parser.current == ']') break;
				if (parser.current != ',') throw new JsonException(parser, "expected ',' or ']'");
				advance(parser, (byte) (NEED_MORE | SKIP_SPACE));
			}
			advance(parser, SKIP_SPACE);
			return ret;
		}
		case STRING:
			return readString(parser);
		case BOOLEAN:
			return readLiteral(parser, parser.current == 't' ? "true" : "false", parser.current == 't');
		case NULL:
			return readLiteral(parser, "null", null);
		case NUMBER: {
			StringBuilder text = parser.text = new StringBuilder();
			while (parser.current == '-' || parser.current == '+' || parser.current == '.' || parser.current == 'e' || parser.current == 'E'
					|| parser.current >= '0' && parser.current <= '9') {
				text.append((char) parser.current);
				advance(parser, (byte) 0);
			}
			if (parser.current == ' ' || parser.current == '\t' || parser.current == '\n' || parser.current == '\r') advance(parser, SKIP_SPACE);
			try {
				if (text.indexOf(".") < 0 && text.indexOf("e") < 0 && text.indexOf("E") < 0) return Long.valueOf(text.toString());
				return Double.valueOf(text.toString());
			} catch (NumberFormatException e) {
				throw new JsonException(parser, "invalid number %s", text);
			}
		}
		default:
			throw new IllegalStateException();
		}
	}

	private static Object readLiteral(JsonParser parser, String literal, Object value) throws JsonException {
		for (int i = 0; i < literal.length(); i++) {
			if (parser.current != literal.charAt(i)) throw new JsonException(parser, "invalid literal, expected %s", literal);
			advance(parser, i + 1 < literal.length() ? NEED_MORE : SKIP_SPACE);
		}
		return value;
	}

	/**
	 * Reads a quoted string with its escapes; current is on the opening quote.
	 */
	private static String readString(JsonParser parser) throws JsonException {
		StringBuilder text = parser.text = new StringBuilder();
		for (;;) {
			advance(parser, NEED_MORE);
			int c = parser.current;
			if (c == '"') break;
			if (c == '\\') {
				advance(parser, NEED_MORE);
				switch (parser.current) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u':
					c = 0;
					for (int i = 0; i < 4; i++) {
						advance(parser, NEED_MORE);
						int digit = Character.digit(parser.current, 16);
						if (digit < 0) throw new JsonException(parser, "invalid unicode escape");
						c = c << 4 | digit;
					}
					break;
				case '"':
				case '\\':
				case '/': c = parser.current; break;
				default: throw new JsonException(parser, "invalid escape '%c'", (char) parser.current);
				}
			}
			text.append((char) c);
		}
		advance(parser, SKIP_SPACE);
		return text.toString();
	}

	/**
	 * Reads a whole file holding one JSON value.
	 */
	static Object readJson(Path file) throws IOException {
		try (JsonParser parser = new JsonParser(file)) {
			Object ret = readValue(parser);
			if (!parser.eof) throw new JsonException(parser, "trailing data");
			return ret;
		} catch (RuntimeException e) {
			if (e.getCause() instanceof JsonException) throw (JsonException) e.getCause();
			throw e;
		}
	}

	// ------------------------------------------------
	// ----     Version json and libraries
	// ------------------------------------------------

	private static String getString(Map json, String key) {
		Object ret = json.get(key);
		return ret instanceof String ? (String) ret : null;
	}

	/**
	 * Applies a library's rules: none allows it, otherwise the last rule matching this system
	 * decides, and none matching disallows it.
	 */
	static boolean isAllowed(List rules, LoaderUtils os) {
		if (rules == null) return true;
		boolean allowed = false;
		for (Object entry : rules) {
			Map rule = (Map) entry;
			Map osRule = (Map) rule.get("os");
			if (osRule != null) {
				String name = getString(osRule, "name");
				if (name != null && !name.equals(os.jsonName)) continue;
				String version = getString(osRule, "version");
				if (version != null && !Pattern.compile(version).matcher(System.getProperty("os.version", "")).find()) continue;
			}
			allowed = "allow".equals(rule.get("action"));
		}
		return allowed;
	}

	/**
	 * Reads a version json, installs its libraries and then those of the version it inherits
	 * from. Values of the inheriting version win, a library it names shadows the parent's one.
	 */
	public static void loadVersionJson(LibraryInstaller installer, Path file) throws IOException {
		Object json = readJson(file);
		if (!(json instanceof Map)) throw new IOException("invalid version json " + file);
		Map root = (Map) json;
		if (installer.versionId == null) installer.versionId = getString(root, "id");
		if (installer.mainClass == null) installer.mainClass = getString(root, "mainClass");
		if (installer.assetsName == null) installer.assetsName = getString(root, "assets");
		if (installer.versionName == null) installer.versionName = getString(root, "jar");
		String arch = System.getProperty("os.arch", "").contains("64") ? "64" : "32";

		List libraries = (List) root.get("libraries");
		if (libraries != null) {
			for (Object entry : libraries) {
				Map library = (Map) entry;
				String name = getString(library, "name");
				boolean allowed = isAllowed((List) library.get("rules"), installer.platform);
				String classifier = null;
				Map natives = (Map) library.get("natives");
				if (natives != null) {
					classifier = getString(natives, installer.platform.jsonName);
					if (classifier == null) allowed = false;
					else classifier = classifier.replace("${arch}", arch);
				}
				// only the first allowed library of a group:artifact is used
				if (allowed && name != null) {
					String[] parts = name.split(":");
					if (!installer.ignored.add(parts[0] + ":" + (parts.length > 1 ? parts[1] : "") + (classifier != null ? ":" + classifier : ""))) continue;
				}
				Map extract = (Map) library.get("extract");
				List excludes = extract != null ? (List) extract.get("exclude") : null;
				String baseUrl = getString(library, "url");
				if (baseUrl != null && baseUrl.isEmpty()) baseUrl = null;

				Map downloads = null;
				Map downloadJson = (Map) library.get("downloads");
				if (downloadJson != null) {
					downloads = new HashMap();
					if (downloadJson.get("artifact") != null) downloads.put(null, toDownloadInfo((Map) downloadJson.get("artifact")));
					Map classifiers = (Map) downloadJson.get("classifiers");
					if (classifiers != null) {
						for (Object key : classifiers.keySet()) downloads.put(key, toDownloadInfo((Map) classifiers.get(key)));
					}
				}

				LibraryInstaller.installLibrary(installer, name, allowed, classifier, excludes, baseUrl, downloads);
			}
		}

		String parent = getString(root, "inheritsFrom");
		if (parent != null) {
			loadVersionJson(installer, installer.baseDir.resolve("versions").resolve(parent).resolve(parent + ".json"));
		} else if (installer.versionName == null) {
			installer.versionName = getString(root, "id");
		}
	}

	private static DownloadInfo toDownloadInfo(Map json) {
		DownloadInfo ret = new DownloadInfo();
		ret.url = getString(json, "url");
		ret.sha1 = getString(json, "sha1");
		if (json.get("size") instanceof Number) ret.size = ((Number) json.get("size")).longValue();
		return ret;
	}

	public static Collection<URL> getLibraryUrls(LibraryInstaller installer) {
		return installer.classpath;
	}

	public static Collection<Path> getNativeLibDirs(LibraryInstaller installer) {
		return installer.nativeDirs;
	}

	public static String getMainClass(LibraryInstaller installer) {
		return installer.mainClass;
	}

	public static String getVersionId(LibraryInstaller installer) {
		return installer.versionId;
	}

	/**
	 * The game jar of the version: versions/&lt;jar&gt;/&lt;jar&gt;.jar.
	 */
	public static URL getMinecraftUrl(LibraryInstaller installer) throws IOException {
		return installer.baseDir.resolve("versions").resolve(installer.versionName).resolve(installer.versionName + ".jar").toUri().toURL();
	}

	/**
	 * Maven layout of group:artifact:version[:classifier][@extension] below libraries/.
	 */
	static String libraryPath(String name, String classifier) throws IOException {
		String extension = "jar";
		int at = name.indexOf('@');
		if (at != -1) {
			extension = name.substring(at + 1);
			name = name.substring(0, at);
		}
		String[] parts = name.split(":");
		if (parts.length < 3) throw new IOException("invalid library name " + name);
		if (classifier == null && parts.length > 3) classifier = parts[3];
		return parts[0].replace('.', '/') + "/" + parts[1] + "/" + parts[2] + "/" + parts[1] + "-" + parts[2]
				+ (classifier != null ? "-" + classifier : "") + "." + extension;
	}

	/**
	 * Checks size and SHA-1 where the download info has them.
	 */
	static boolean verify(Path file, DownloadInfo download) throws IOException {
		if (download.size >= 0 && Files.size(file) != download.size) return false;
		if (download.sha1 == null) return true;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		StringBuilder hex = new StringBuilder(40);
		for (byte b : digest.digest(Files.readAllBytes(file))) hex.append(String.format("%02x", b & 0xff));
		return hex.toString().equalsIgnoreCase(download.sha1);
	}

	/**
	 * Downloads to a part file next to the target, which replaces the target once complete.
	 */
	static void download(URL url, Path target) throws IOException {
		Files.createDirectories(target.getParent());
		Path part = Files.createTempFile(target.getParent(), target.getFileName().toString(), ".part");
		try {
			try (InputStream in = url.openStream()) {
				Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
			}
			Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(part);
		}
	}

	// ------------------------------------------------
	// ----     Class loader
	// ------------------------------------------------

	/**
	 * Brings a root URL into the form findClass computes for code sources: an absolute file URL,
	 * directories ending in '/'. A jar inside a jar is extracted to the run's temp dir first, a
	 * URLClassLoader can't read it in place.
	 */
	static URL normalizeUrl(URL url) {
		try {
			if (url.getProtocol().equals("jar")) {
				String path = url.getPath();
				Path target = Environment.getTempDir().resolve(path.substring(path.lastIndexOf('/') + 1));
				try (InputStream in = url.openStream()) {
					Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				}
				url = target.toUri().toURL();
			}
			if (url.getProtocol().equals("file")) {
				url = Paths.get(url.toURI()).toAbsolutePath().normalize().toUri().toURL();
			}
			return url;
		} catch (IOException | URISyntaxException e) {
			throw new RuntimeException("invalid class path entry " + url, e);
		}
	}

	static void registerUrl(MiterenClassLoader loader, URL url, Tag tag) {
		loader.urlContexts.put(url, tag);
	}

	public static void setContextResolver(MiterenClassLoader loader, ContextResolver resolver) {
		loader.contextResolver = resolver;
	}

	/**
	 * Installs the filter whose names the loader keeps away from the transformers.
	 */
	public static void installFilter(MiterenClassLoader loader, StringPredicate filter) {
		loader.exclusionFilter = filter;
	}

	/**
	 * True for names the installed filter keeps away from the transformers.
	 */
	static boolean isExcluded(MiterenClassLoader loader, String name) {
		StringPredicate filter = loader.exclusionFilter;
		return filter != null && filter.accepts(name);
	}

	/**
	 * The name of the class file for a requested name; the same object when nothing changes.
	 */
	static String remapName(String name, LoaderConfig config) {
		if (config == null) return name;
		String ret = config.unmapName(name);
		return ret == null || ret.equals(name) ? name : ret;
	}

	/**
	 * The name a game class is defined under.
	 */
	static String remapGameName(String name, LoaderConfig config) {
		if (config == null) return name;
		String ret = config.mapName(name);
		return ret == null ? name : ret;
	}

	/**
	 * Reads the whole resource into a heap buffer.
	 */
	static ByteBuffer readAll(URLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream()) {
			byte[] data = new byte[Math.max(connection.getContentLength(), 4096)];
			int length = 0;
			int read;
			while ((read = in.read(data, length, data.length - length)) != -1) {
				length += read;
				if (length == data.length) {
					int next = in.read();
					if (next == -1) break;
					data = Arrays.copyOf(data, data.length * 2);
					data[length++] = (byte) next;
				}
			}
			return ByteBuffer.wrap(Arrays.copyOf(data, length));
		}
	}

	static String describeClass(String name, String remapped) {
		return name.equals(remapped) ? name : name + " (" + remapped + ")";
	}

	static String missingClassMessage(String name, String remapped) {
		return "class not found: " + describeClass(name, remapped);
	}

	/**
	 * A class of an already defined package arrived: reports a seal the new source breaks.
	 */
	static void updatePackage(Package pack, Manifest manifest, URL codeSrc) {
		if (pack.isSealed() && (codeSrc == null || !pack.isSealed(codeSrc))) {
			System.err.printf("The source %s tries to add to the sealed package %s%n", codeSrc, pack.getName());
		} else if (!pack.isSealed() && manifest != null) {
			Attributes attributes = manifest.getAttributes(pack.getName().replace('.', '/') + '/');
			String sealed = attributes != null ? attributes.getValue(Attributes.Name.SEALED) : null;
			if (sealed == null) sealed = manifest.getMainAttributes().getValue(Attributes.Name.SEALED);
			if ("true".equalsIgnoreCase(sealed)) System.err.printf("The source %s seals the package %s, which is already defined unsealed%n", codeSrc, pack.getName());
		}
	}
}
