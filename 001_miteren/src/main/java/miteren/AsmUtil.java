package miteren;

import it.unimi.dsi.fastutil.ints.IntIterator;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.objectweb.asm.Opcodes;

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
	public static void logInfo(LogChannel channel, String format, Object... args) {
		logAt(LogLevel.INFO, channel, format, args);
	}

	public static void logWarning(LogChannel channel, String format, Object... args) {
		logAt(LogLevel.WARN, channel, format, args);
	}

	public static void logError(LogChannel channel, String format, Object... args) {
		logAt(LogLevel.ERROR, channel, format, args);
	}

	public static void debug(LogChannel channel, String format, Object... args) {
		logAt(LogLevel.DEBUG, channel, format, args);
	}

	private static void logAt(LogLevel level, LogChannel channel, String format, Object[] args) {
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
	public static byte[] readFile(java.nio.file.Path file, LogChannel channel) {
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

	// --- reading and writing class bytes (ASM's reader and writer do the byte work)

	/**
	 * Reads the class file of an internal or binary name through the loader of this class; null
	 * when there is none.
	 */
	public static ClassConstantReader readClass(String name) {
		byte[] bytes = classBytes(name);
		return bytes == null ? null : new ClassConstantReader(bytes);
	}

	static byte[] classBytes(String name) {
		java.io.InputStream in = AsmUtil.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class");
		if (in == null) return null;
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static ClassConstantReader createReader(java.nio.ByteBuffer data) {
		byte[] bytes = new byte[data.remaining()];
		data.duplicate().get(bytes);
		return new ClassConstantReader(bytes);
	}

	/**
	 * Visits the class with ASM's ClassReader; flags are ClassReader's (1 skip code, 2 skip debug,
	 * 4 skip frames, 8 expand frames).
	 */
	public static void acceptClass(ClassConstantReader reader, ClassScanner visitor, int flags) {
		new org.objectweb.asm.ClassReader(reader.classBytes).accept(new ClassEventReader(visitor), flags);
	}

	public static byte[] toByteArray(ClassBuilder writer) {
		return writer.writer.toByteArray();
	}

	public static java.nio.ByteBuffer writeClass(TransformContext context, java.nio.ByteBuffer original) {
		ClassBuilder writer = new ClassBuilder();
		context.accept(writer);
		return java.nio.ByteBuffer.wrap(toByteArray(writer));
	}

	// --- instruction lists (InsnListState: a doubly linked list with a lazily built index)

	public static int insnCount(InsnListState list) {
		return list.size;
	}

	public static Instruction lastInsn(InsnListState list) {
		return list.last;
	}

	public static Instruction getNext(Instruction insn) {
		return insn.next;
	}

	public static Instruction insnAt(InsnListState list, int index) {
		if (index < 0 || index >= list.size) throw new IndexOutOfBoundsException();
		if (list.instructions == null) list.instructions = buildInsnIndex(list);
		return list.instructions[index];
	}

	/**
	 * The instructions in order, each given its index.
	 */
	public static Instruction[] buildInsnIndex(InsnListState list) {
		Instruction[] result = new Instruction[list.size];
		int i = 0;
		for (Instruction insn = list.first; insn != null; insn = insn.next) {
			result[i] = insn;
			insn.index = i++;
		}
		return result;
	}

	public static int indexOf(InsnListState list, Instruction insn) {
		if (list.instructions == null) list.instructions = buildInsnIndex(list);
		return insn.index;
	}

	public static java.util.ListIterator listIterator(InsnListState list) {
		return new NodeListIterator(list, 0);
	}

	public static java.util.ListIterator listIterator(InsnListState list, int index) {
		return new NodeListIterator(list, index);
	}

	public static void insertAfter(InsnListState list, Instruction location, Instruction insn) {
		++list.size;
		Instruction next = location.next;
		if (next == null) list.last = insn;
		else next.previous = insn;
		location.next = insn;
		insn.next = next;
		insn.previous = location;
		list.instructions = null;
		insn.index = 0;
	}

	/**
	 * Puts insn in front of location.
	 */
	public static void insertBefore(InsnListState list, Instruction location, Instruction insn) {
		++list.size;
		Instruction previous = location.previous;
		if (previous == null) list.first = insn;
		else previous.next = insn;
		location.previous = insn;
		insn.next = location;
		insn.previous = previous;
		list.instructions = null;
		insn.index = 0;
	}

	public static void insertAllAfter(InsnListState list, Instruction location, InsnListState insns) {
		if (insns.size == 0) return;
		list.size += insns.size;
		Instruction first = insns.first;
		Instruction last = insns.last;
		Instruction next = location.next;
		if (next == null) list.last = last;
		else next.previous = last;
		location.next = first;
		last.next = next;
		first.previous = location;
		list.instructions = null;
		clearInstructions(insns);
	}

	/**
	 * Moves all of insns to the start of list.
	 */
	public static void appendAll(InsnListState list, InsnListState insns) {
		if (list.first == null) GLStateUtil.appendList(list, insns);
		else GLStateUtil.insertBefore(list, list.first, insns);
	}

	public static void removeInsn(InsnListState list, Instruction insn) {
		--list.size;
		Instruction next = insn.next;
		Instruction previous = insn.previous;
		if (next == null) list.last = previous;
		else next.previous = previous;
		if (previous == null) list.first = next;
		else previous.next = next;
		list.instructions = null;
		insn.index = -1;
		insn.previous = null;
		insn.next = null;
	}

	/**
	 * Puts insn in the place of old.
	 */
	public static void replaceInsn(InsnListState list, Instruction old, Instruction insn) {
		Instruction next = old.next;
		insn.next = next;
		if (next != null) next.previous = insn;
		else list.last = insn;
		Instruction previous = old.previous;
		insn.previous = previous;
		if (previous != null) previous.next = insn;
		else list.first = insn;
		if (list.instructions != null) {
			int index = old.index;
			list.instructions[index] = insn;
			insn.index = index;
		} else {
			insn.index = 0;
		}
		old.index = -1;
		old.previous = null;
		old.next = null;
	}

	public static void clearInstructions(InsnListState list) {
		list.size = 0;
		list.first = null;
		list.last = null;
		list.instructions = null;
	}

	/**
	 * Replaces the whole content of list by insns.
	 */
	public static void replaceAll(InsnListState list, InsnListState insns) {
		clearInstructions(list);
		GLStateUtil.appendList(list, insns);
	}

	/**
	 * A copy of the list, with copies of its labels.
	 */
	public static InsnListState cloneInsns(InsnListState list) {
		java.util.Map labels = new java.util.HashMap();
		for (Instruction insn = list.first; insn != null; insn = insn.next)
			if (insn instanceof LabelNode) labels.put(insn, new LabelNode());
		InsnListState copy = new InsnListState();
		for (Instruction insn = list.first; insn != null; insn = insn.next)
			GLStateUtil.appendInsn(copy, insn.clone(labels));
		return copy;
	}

	// --- instructions, labels and their annotations

	/**
	 * True for the return instructions, IRETURN to RETURN.
	 */
	public static boolean isVarOpcode(int opcode) {
		return opcode >= 172 && opcode <= 177;
	}

	public static int getOpcode(Instruction insn) {
		return insn.opcode;
	}

	public static void setOpcode(Instruction insn, int opcode) {
		insn.opcode = opcode;
	}

	public static void setOwnerAndName(MethodInstruction insn, String owner, String name) {
		insn.owner = owner;
		insn.name = name;
	}

	public static GraphNode labelOf(LabelNode label) {
		return label == null ? null : label.getLabel();
	}

	public static LabelNode cloneLabel(LabelNode label, java.util.Map labels) {
		return (LabelNode) labels.get(label);
	}

	public static LabelNode[] cloneLabels(java.util.List labels, java.util.Map map) {
		LabelNode[] result = new LabelNode[labels.size()];
		for (int i = 0; i < result.length; ++i)
			result[i] = (LabelNode) map.get(labels.get(i));
		return result;
	}

	/**
	 * The instruction's type annotations, visible ones first, then the invisible ones.
	 */
	public static void acceptAnnotations(Instruction insn, NodeVisitor visitor) {
		for (int v = 0; v < 2; ++v) {
			java.util.List annotations = v == 0 ? insn.visibleTypeAnnotations : insn.invisibleTypeAnnotations;
			if (annotations != null)
				for (Object o : annotations) {
					TypeAnnotationInfo a = (TypeAnnotationInfo) o;
					acceptAnnotation(a, visitor.visitInsnAnnotation(a.typeRef, a.typePath, a.descriptor, v == 0));
				}
		}
	}

	/**
	 * Gives copy the annotations of insn and returns copy.
	 */
	public static <T extends Instruction> T cloneAnnotations(T copy, Instruction insn) {
		if (insn.visibleTypeAnnotations != null) copy.visibleTypeAnnotations = new java.util.ArrayList(insn.visibleTypeAnnotations);
		if (insn.invisibleTypeAnnotations != null) copy.invisibleTypeAnnotations = new java.util.ArrayList(insn.invisibleTypeAnnotations);
		return copy;
	}

	/**
	 * Replays the collected annotation values into the visitor, if there is one.
	 */
	public static void acceptAnnotation(AnnotationInfo annotation, AnnotationHandler visitor) {
		if (visitor == null) return;
		java.util.List values = annotation.values;
		if (values != null)
			for (int i = 0; i < values.size(); i += 2)
				acceptValue(visitor, (String) values.get(i), values.get(i + 1));
		visitor.visitEnd();
	}

	public static void acceptAnnotationDefault(Object value, AnnotationHandler visitor) {
		if (visitor == null) return;
		acceptValue(visitor, null, value);
		visitor.visitEnd();
	}

	private static void acceptValue(AnnotationHandler visitor, String name, Object value) {
		if (value instanceof String[]) {
			String[] enumValue = (String[]) value;
			visitor.visitEnum(name, enumValue[0], enumValue[1]);
		} else if (value instanceof AnnotationInfo) {
			AnnotationInfo annotation = (AnnotationInfo) value;
			acceptAnnotation(annotation, visitor.visitAnnotation(name, annotation.descriptor));
		} else if (value instanceof java.util.List) {
			AnnotationHandler array = visitor.visitArray(name);
			if (array != null) {
				for (Object element : (java.util.List) value) acceptValue(array, null, element);
				array.visitEnd();
			}
		} else {
			visitor.visitValue(name, value);
		}
	}

	public static java.util.List toList(Object[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array == null ? 0 : array.length);
		if (array != null) java.util.Collections.addAll(list, array);
		return list;
	}

	/**
	 * The first n frame entries as a list.
	 */
	public static java.util.List arrayToList(int n, Object[] values) {
		java.util.ArrayList list = new java.util.ArrayList(n);
		for (int i = 0; i < n; ++i) list.add(values[i]);
		return list;
	}

	public static java.util.List newList(int n) {
		return java.util.Arrays.asList(new Object[n]);
	}

	/**
	 * Frame entries for a visitor: labels of the tree model become visitor labels.
	 */
	public static Object[] listToArray(java.util.List values) {
		Object[] array = new Object[values.size()];
		for (int i = 0; i < array.length; ++i) {
			Object value = values.get(i);
			array[i] = value instanceof LabelNode ? ((LabelNode) value).getLabel() : value;
		}
		return array;
	}

	// --- types and descriptors

	public static int sortOf(Descriptor type) {
		return type.sort;
	}

	/**
	 * The type of a field descriptor, or of a method descriptor (sort 11).
	 */
	public static Descriptor parseDescriptor(String descriptor) {
		switch (descriptor.charAt(0)) {
			case 'V': return Descriptor.VOID;
			case 'Z': return Descriptor.BOOLEAN;
			case 'C': return Descriptor.CHAR;
			case 'B': return Descriptor.BYTE;
			case 'S': return Descriptor.SHORT;
			case 'I': return Descriptor.INT;
			case 'F': return Descriptor.FLOAT;
			case 'J': return Descriptor.LONG;
			case 'D': return Descriptor.DOUBLE;
			case '[': return new Descriptor(9, descriptor, 0, descriptor.length());
			case 'L': return new Descriptor(10, descriptor, 1, descriptor.length() - 1);
			case '(': return new Descriptor(11, descriptor, 0, descriptor.length());
			default: throw new IllegalArgumentException(descriptor);
		}
	}

	/**
	 * The type of an internal name (an array internal name is its descriptor).
	 */
	public static Descriptor internalType(String internalName) {
		return internalName.charAt(0) == '[' ? parseDescriptor(internalName) : new Descriptor(10, internalName, 0, internalName.length());
	}

	/**
	 * The return type of a method descriptor.
	 */
	public static Descriptor parseMethodDescriptor(String descriptor) {
		return parseDescriptor(descriptor.substring(descriptor.indexOf(')') + 1));
	}

	/**
	 * The parameter descriptors of a method descriptor.
	 */
	public static java.util.List<String> argumentTypes(String descriptor) {
		java.util.List<String> result = new java.util.ArrayList<String>();
		int i = 1;
		while (descriptor.charAt(i) != ')') {
			int start = i;
			while (descriptor.charAt(i) == '[') ++i;
			if (descriptor.charAt(i) == 'L') i = descriptor.indexOf(';', i);
			result.add(descriptor.substring(start, ++i));
		}
		return result;
	}

	public static Descriptor[] argumentDescriptors(String descriptor) {
		java.util.List<String> types = argumentTypes(descriptor);
		Descriptor[] result = new Descriptor[types.size()];
		for (int i = 0; i < result.length; ++i) result[i] = parseDescriptor(types.get(i));
		return result;
	}

	/**
	 * Local variable slots the type takes: 2 for long and double, 0 for void, else 1.
	 */
	public static int sizeOf(Descriptor type) {
		return type.sort == 7 || type.sort == 8 ? 2 : type.sort == 0 ? 0 : 1;
	}

	/**
	 * ILOAD, LLOAD, FLOAD, DLOAD or ALOAD for a type sort.
	 */
	public static int loadOpcode(int sort) {
		return sort == 7 ? 22 : sort == 6 ? 23 : sort == 8 ? 24 : sort >= 9 ? 25 : 21;
	}

	/**
	 * RETURN, IRETURN, LRETURN, FRETURN, DRETURN or ARETURN for a type sort.
	 */
	public static Instruction returnInsn(int sort) {
		return new InsnNode(sort == 0 ? 177 : sort == 7 ? 173 : sort == 6 ? 174 : sort == 8 ? 175 : sort >= 9 ? 176 : 172);
	}

	/**
	 * A frame entry for a field descriptor: the verifier type code of a primitive, else the
	 * internal name (an array keeps its descriptor). A name that is no descriptor is taken as an
	 * internal name.
	 */
	public static Object typeOf(String descriptor) {
		switch (descriptor.charAt(0)) {
			case 'Z': case 'C': case 'B': case 'S': case 'I': return 1;
			case 'F': return 2;
			case 'D': return 3;
			case 'J': return 4;
			case 'L': if (descriptor.endsWith(";")) return descriptor.substring(1, descriptor.length() - 1);
			default: return descriptor;
		}
	}

	/**
	 * The class an internal-name frame entry stands for, in the mod's names.
	 */
	public static String className(Object type) {
		return mapClassName((String) type);
	}

	/**
	 * How many values an instruction takes from the operand stack and leaves there; a long or
	 * double counts as one value.
	 */
	public static StackEffect stackEffect(Instruction insn) {
		int opcode = insn.opcode;
		if (insn instanceof MethodInstruction) {
			MethodInstruction call = (MethodInstruction) insn;
			return new StackEffect(argumentTypes(call.desc).size() + (opcode == 184 ? 0 : 1), call.desc.endsWith(")V") ? 0 : 1);
		}
		if (insn instanceof InvokeDynamicInsn) {
			String desc = ((InvokeDynamicInsn) insn).descriptor;
			return new StackEffect(argumentTypes(desc).size(), desc.endsWith(")V") ? 0 : 1);
		}
		if (insn instanceof FieldInsnNode) return new StackEffect(opcode == 178 ? 0 : opcode == 179 || opcode == 180 ? 1 : 2, opcode == 178 || opcode == 180 ? 1 : 0);
		if (insn instanceof MultiANewArrayInsnNode) return new StackEffect(((MultiANewArrayInsnNode) insn).dimensions, 1);
		if (opcode < 0 || opcode == 0 || opcode == 132 || opcode == 167 || opcode == 169 || opcode == 177 || opcode == 200) return new StackEffect(0, 0);
		if (opcode <= 45 || opcode == 168 || opcode == 187 || opcode == 201) return new StackEffect(0, 1);
		if (opcode <= 53) return new StackEffect(2, 1);
		if (opcode <= 78 || opcode == 87 || (opcode >= 153 && opcode <= 158) || (opcode >= 170 && opcode <= 176) || opcode == 191 || opcode == 194 || opcode == 195 || opcode >= 198) return new StackEffect(1, 0);
		if (opcode <= 86) return new StackEffect(3, 0);
		switch (opcode) {
			case 88: return new StackEffect(2, 0);
			case 89: return new StackEffect(1, 2);
			case 90: return new StackEffect(2, 3);
			case 91: return new StackEffect(3, 4);
			case 92: return new StackEffect(2, 4);
			case 93: return new StackEffect(3, 5);
			case 94: return new StackEffect(4, 6);
			case 95: return new StackEffect(2, 2);
		}
		if ((opcode >= 116 && opcode <= 119) || (opcode >= 133 && opcode <= 147) || (opcode >= 188 && opcode <= 193)) return new StackEffect(1, 1);
		if (opcode >= 159 && opcode <= 166) return new StackEffect(2, 0);
		return new StackEffect(2, 1);
	}

	// --- names: the mod names game classes "c_N" (run time "unnamed/c_N"); member names are the
	// same at run time, and loaded classes already carry the game's deobfuscated names

	public static String runtimeClassName(String name) {
		return name.startsWith("c_") && name.indexOf('/') < 0 ? "unnamed/" + name : name;
	}

	/**
	 * The mod's name of a loaded class.
	 */
	public static String mapClassName(String internalName) {
		return GLStateUtil.canonicalClassName(GLStateUtil.remapClassName(internalName));
	}

	public static String runtimeMethodName(String owner, String name, String descriptor) {
		return name;
	}

	public static String remapMethodName(String owner, String name, String descriptor) {
		return name;
	}

	/**
	 * The run time name of a field of the given class.
	 */
	public static String mapName(String owner, String name) {
		return name;
	}

	/**
	 * A loaded method descriptor in the mod's names.
	 */
	public static String remapDesc(String descriptor) {
		return mapClassNames(descriptor, AsmUtil::mapClassName);
	}

	/**
	 * The descriptor with each class name in it mapped.
	 */
	public static String mapClassNames(String descriptor, java.util.function.UnaryOperator<String> map) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (int l; (l = descriptor.indexOf('L', i)) >= 0;) {
			int end = descriptor.indexOf(';', l);
			sb.append(descriptor, i, l + 1).append(map.apply(descriptor.substring(l + 1, end)));
			i = end;
		}
		return sb.append(descriptor.substring(i)).toString();
	}

	public static String normalizeDesc(String descriptor) {
		return GLStateUtil.mapDescriptor(remapDesc(descriptor));
	}

	/**
	 * "owner/name" of a member, in the mod's names.
	 */
	public static String memberKey(String owner, String name) {
		return mapClassName(owner) + "/" + name;
	}

	public static String toJavaName(String name) {
		return name.replace('/', '.');
	}

	public static String formatName(String name) {
		return name == null ? "-" : toJavaName(name);
	}

	// --- matching, against plain names or against their encoded form (encodeName)

	/**
	 * A one-way code of a name: its SHA-256 in 40 characters of 85 ('!' to 'w' without '"' and
	 * '\'), five characters for each four bytes.
	 */
	public static String encodeName(String name) {
		byte[] hash;
		try {
			hash = java.security.MessageDigest.getInstance("SHA-256").digest(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		char[] out = new char[40];
		for (int i = 0; i < 8; ++i) {
			long word = ((hash[4 * i] & 0xFFL) << 24) | ((hash[4 * i + 1] & 0xFF) << 16) | ((hash[4 * i + 2] & 0xFF) << 8) | (hash[4 * i + 3] & 0xFF);
			for (int j = 4; j >= 0; --j) {
				int digit = (int) (word % 85);
				word /= 85;
				char c = (char) ('!' + digit);
				if (c >= '"') ++c;
				if (c >= '\\') ++c;
				out[5 * i + j] = c;
			}
		}
		return new String(out);
	}

	/**
	 * True when expected is the key or its encoded form; a null expected matches anything.
	 */
	private static boolean matchesKey(String key, String expected) {
		return expected == null || expected.equals(key) || expected.equals(encodeName(key));
	}

	/**
	 * A method by "owner/name" plus its descriptor, in the mod's names.
	 */
	public static boolean matchesMethod(String owner, String name, String descriptor, String expected) {
		return matchesKey(memberKey(owner, name) + remapDesc(descriptor), expected);
	}

	public static boolean matchesMethod(MethodInstruction insn, String expected) {
		return matchesMethod(insn.owner, insn.name, insn.desc, expected);
	}

	/**
	 * A field access by its "owner/name" and by its owner class; a null part matches any.
	 */
	public static boolean matchesField(FieldInsnNode insn, String member, String owner) {
		return matchesKey(memberKey(insn.owner, insn.name), member) && matchesKey(mapClassName(insn.owner), owner);
	}

	/**
	 * A field of owner by name and descriptor (null matches any descriptor).
	 */
	public static boolean matchesField(String owner, String name, String descriptor, String fieldName, String fieldDescriptor) {
		return matchesKey(memberKey(owner, name), fieldName.indexOf('/') < 0 ? mapClassName(owner) + "/" + fieldName : fieldName)
				&& (fieldDescriptor == null || fieldDescriptor.equals(descriptor) || GLStateUtil.mapDescriptor(fieldDescriptor).equals(descriptor));
	}

	/**
	 * A string constant by its value; the second key is not used by constants.
	 */
	public static boolean matchesConstant(LdcInsnNode insn, String expected, String unused) {
		return insn.value instanceof String && matchesKey((String) insn.value, expected);
	}

	// --- counters the transforms report with

	public static boolean reachedCount(int count, int expected) {
		return count == expected;
	}

	// --- code the transforms build

	/**
	 * The method of the class with this name and descriptor, or null.
	 */
	public static MethodContext findMethod(TransformContext context, String descriptor, String name) {
		for (Object o : context.methods) {
			MethodContext method = (MethodContext) o;
			if (method.name.equals(name) && method.descriptor.equals(descriptor)) return method;
		}
		return null;
	}

	public static String getSuperName(ResetTransform transform) {
		return transform.className;
	}

	/**
	 * The code that calls the hook target ("owner/name") for the method: the receiver when
	 * keepThis, the arguments when hasArgs, and at the end of a method with wrapReturn the value
	 * about to be returned, ahead of them. The hook returns the method's type when it is given the
	 * value to return (which it replaces) or in Always mode (whose code then returns it), else
	 * nothing.
	 */
	public static InsnListState buildInjection(TransformContext context, MethodContext method, String target, InjectMode mode, boolean keepThis, boolean hasArgs, boolean wrapReturn, boolean atEnd) {
		InsnListState insns = new InsnListState();
		String returnType = GLStateUtil.returnDescriptor(method.descriptor);
		StringBuilder desc = new StringBuilder("(");
		boolean passReturn = atEnd && wrapReturn && !returnType.equals("V");
		if (passReturn) desc.append(returnType);
		boolean isStatic = (method.access & 8) != 0;
		if (keepThis && !isStatic) {
			GLStateUtil.appendInsn(insns, new VarInsnNode(Opcodes.ALOAD, 0));
			desc.append('L').append(context.name).append(';');
		}
		int slot = isStatic ? 0 : 1;
		for (String arg : argumentTypes(method.descriptor)) {
			if (hasArgs) {
				GLStateUtil.appendInsn(insns, new VarInsnNode(GLStateUtil.loadOpcode(arg), slot));
				desc.append(arg);
			}
			slot += GLStateUtil.typeSize(arg);
		}
		boolean returns = passReturn || mode == InjectMode.Always;
		desc.append(')').append(returns ? returnType : "V");
		GLStateUtil.appendInsn(insns, GLStateUtil.invokeStatic(target, desc.toString()));
		if (mode == InjectMode.Always) GLStateUtil.appendInsn(insns, GLStateUtil.returnInsn(returnType));
		return insns;
	}

	// --- remapping (shaded Remapper: class, method and field names; descriptors and signatures
	// follow from the class names)

	public static String remapInternalName(Remapper remapper, String internalName) {
		if (internalName == null) return null;
		return internalName.charAt(0) == '[' ? mapInternal(remapper, internalName) : remapper.mapClassName(internalName);
	}

	public static String[] remapTypes(Remapper remapper, String[] internalNames) {
		String[] result = new String[internalNames.length];
		for (int i = 0; i < result.length; ++i) result[i] = remapInternalName(remapper, internalNames[i]);
		return result;
	}

	/**
	 * A field or method descriptor with each class name mapped.
	 */
	public static String mapInternal(Remapper remapper, String descriptor) {
		return descriptor == null ? null : mapClassNames(descriptor, remapper::mapClassName);
	}

	/**
	 * A generic signature with each class name mapped; null stays null.
	 */
	public static String remapSignature(Remapper remapper, String signature, boolean typeSignature) {
		if (signature == null) return null;
		org.objectweb.asm.signature.SignatureWriter writer = new org.objectweb.asm.signature.SignatureWriter() {
			private String outer;

			@Override
			public void visitClassType(String name) {
				outer = name;
				super.visitClassType(remapper.mapClassName(name));
			}

			@Override
			public void visitInnerClassType(String name) {
				String mappedOuter = remapper.mapClassName(outer) + '$';
				outer = outer + '$' + name;
				String mapped = remapper.mapClassName(outer);
				super.visitInnerClassType(mapped.startsWith(mappedOuter) ? mapped.substring(mappedOuter.length()) : name);
			}
		};
		org.objectweb.asm.signature.SignatureReader reader = new org.objectweb.asm.signature.SignatureReader(signature);
		if (typeSignature) reader.acceptType(writer);
		else reader.accept(writer);
		return writer.toString();
	}

	public static String remapInnerName(Remapper remapper, String name, String innerName) {
		String mapped = remapper.mapClassName(name);
		int dollar = mapped.lastIndexOf('$');
		return mapped.equals(name) || dollar < 0 ? innerName : mapped.substring(dollar + 1);
	}

	/**
	 * A constant with the names in it mapped: types, handles and dynamic constants.
	 */
	public static Object mapValue(Remapper remapper, Object value) {
		if (value instanceof Descriptor) {
			Descriptor type = (Descriptor) value;
			String text = type.descriptor.substring(type.offset, type.end);
			return type.sort == 10 || type.sort == 12 ? internalType(remapInternalName(remapper, text)) : type.sort >= 9 ? parseDescriptor(mapInternal(remapper, text)) : type;
		}
		if (value instanceof MemberRef) {
			MemberRef ref = (MemberRef) value;
			boolean field = ref.tag <= 4;
			return new MemberRef(ref.tag, remapInternalName(remapper, ref.owner), field ? remapper.mapFieldName(ref.owner, ref.name) : remapper.mapMethodName(ref.owner, ref.name, ref.descriptor), mapInternal(remapper, ref.descriptor), ref.isInterface);
		}
		if (value instanceof DynamicConstantSpec) {
			DynamicConstantSpec spec = (DynamicConstantSpec) value;
			Object[] arguments = new Object[spec.bootstrapArgs.length];
			for (int i = 0; i < arguments.length; ++i) arguments[i] = mapValue(remapper, spec.bootstrapArgs[i]);
			return new DynamicConstantSpec(spec.name, mapInternal(remapper, spec.descriptor), (MemberRef) mapValue(remapper, spec.bootstrap), arguments);
		}
		return value;
	}

	/**
	 * The name of an invokedynamic call site; names are not mapped.
	 */
	public static String indyName(String name) {
		return name;
	}

	/**
	 * Frame entries with the class names mapped.
	 */
	public static Object[] remapFrameValues(RemappingMethodAdapter adapter, int n, Object[] values) {
		if (values == null) return null;
		Object[] result = new Object[n];
		for (int i = 0; i < n; ++i) result[i] = values[i] instanceof String ? remapInternalName(adapter.remapper, (String) values[i]) : values[i];
		return result;
	}

	/**
	 * A method call with owner, name and descriptor mapped, passed on to the adapter's delegate.
	 */
	public static void emitLegacyMethodInsn(RemappingMethodAdapter adapter, int opcode, String owner, String name, String descriptor, boolean isInterface) {
		if (adapter.delegate != null)
			adapter.delegate.visitMethodInsn(opcode, remapInternalName(adapter.remapper, owner), adapter.remapper.mapMethodName(owner, name, descriptor), mapInternal(adapter.remapper, descriptor), isInterface);
	}

	public static String remapName(String moduleName) {
		return moduleName;
	}

	public static AnnotationHandler wrapAnnotation(RemappingClassAdapter adapter, AnnotationHandler visitor) {
		return new RemappingAnnotationAdapter(adapter.api, visitor, adapter.remapper);
	}

	public static FieldEventVisitor wrapField(RemappingClassAdapter adapter, FieldEventVisitor visitor) {
		return new RemappingFieldAdapter(adapter.api, visitor, adapter.remapper);
	}

	/**
	 * Module descriptors are not remapped; the visitor is used as it is.
	 */
	public static ModuleVisitorBase wrapVisitor(RemappingClassAdapter adapter, ModuleVisitorBase visitor) {
		return visitor;
	}

	// --- argument checks of the checking visitors

	public static void checkState(ValidatingAnnotationVisitor visitor) {
		if (visitor.ended) throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
	}

	public static void checkState(TypeAnnotationAdapter visitor) {
		if (visitor.visited) throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
	}

	public static void checkName(ValidatingAnnotationVisitor visitor, String name) {
		if (visitor.visible && name == null) throw new IllegalArgumentException("Annotation value name must not be null");
	}

	/**
	 * A field descriptor: a primitive, an array of one or a class type "Lname;".
	 */
	public static void checkDescriptor(int version, String descriptor) {
		if (descriptor == null || descriptor.isEmpty()) throw new IllegalArgumentException("Invalid type descriptor (must not be null or empty)");
		int i = 0;
		while (i < descriptor.length() && descriptor.charAt(i) == '[') ++i;
		boolean valid = i < descriptor.length() && (i == descriptor.length() - 1 ? "ZCBSIFJD".indexOf(descriptor.charAt(i)) >= 0
				: descriptor.charAt(i) == 'L' && descriptor.endsWith(";") && descriptor.length() > i + 2);
		if (!valid || i > 255) throw new IllegalArgumentException("Invalid descriptor: " + descriptor);
	}

	public static int typeRefSort(IntHolder typeRef) {
		return typeRef.value >>> 24;
	}

	/**
	 * A type reference's unused bits must be zero for its sort.
	 */
	public static void checkTypeRef(int typeRef) {
		int sort = typeRef >>> 24;
		int mask = sort <= 1 || sort == 0x13 || sort == 0x14 || sort == 0x15 ? 0xFFFF0000
				: sort <= 0x12 || sort == 0x16 || sort == 0x42 || sort == 0x47 ? 0xFFFFFF00
				: sort <= 0x4B && sort >= 0x40 ? 0xFF000000 : 0;
		if (mask == 0 || (typeRef & ~mask) != 0) throw new IllegalArgumentException("Invalid type reference 0x" + Integer.toHexString(typeRef));
	}

	// --- analysis values and frames

	public static BasicValue basicValue(Descriptor type) {
		if (type == null) return BasicValue.UNINITIALIZED;
		switch (type.sort) {
			case 0: return null;
			case 1: case 2: case 3: case 4: case 5: return BasicValue.INT;
			case 6: return BasicValue.FLOAT;
			case 7: return BasicValue.LONG;
			case 8: return BasicValue.DOUBLE;
			case 9: case 10: case 12: return BasicValue.REFERENCE;
			default: throw new AssertionError();
		}
	}

	/**
	 * The value an instruction that takes no operand pushes, or null.
	 */
	public static BasicValue defaultValue(Instruction insn) throws InsnException {
		int opcode = insn.opcode;
		if (opcode == 1) return basicValue(TypeInterpreter.nullType);
		if (opcode <= 8 || opcode == 16 || opcode == 17) return BasicValue.INT;
		if (opcode <= 10) return BasicValue.LONG;
		if (opcode <= 13) return BasicValue.FLOAT;
		if (opcode <= 15) return BasicValue.DOUBLE;
		if (opcode == 18) {
			Object value = ((LdcInsnNode) insn).value;
			if (value instanceof Integer) return BasicValue.INT;
			if (value instanceof Float) return BasicValue.FLOAT;
			if (value instanceof Long) return BasicValue.LONG;
			if (value instanceof Double) return BasicValue.DOUBLE;
			if (value instanceof String) return basicValue(internalType("java/lang/String"));
			if (value instanceof Descriptor) return basicValue(internalType(((Descriptor) value).sort == 11 ? "java/lang/invoke/MethodType" : "java/lang/Class"));
			if (value instanceof MemberRef) return basicValue(internalType("java/lang/invoke/MethodHandle"));
			if (value instanceof DynamicConstantSpec) return basicValue(parseDescriptor(((DynamicConstantSpec) value).descriptor));
			throw new InsnException(insn, "Illegal LDC value " + value);
		}
		if (opcode == 168) return BasicValue.RETURNADDRESS;
		if (opcode == 178) return basicValue(parseDescriptor(((FieldInsnNode) insn).desc));
		if (opcode == 187) return basicValue(internalType(((TypeInsnNode) insn).desc));
		throw new AssertionError();
	}

	/**
	 * Two different values merge to UNINITIALIZED.
	 */
	public static BasicValue merge(BasicValue value1, BasicValue value2) {
		return value1.equals(value2) ? value1 : BasicValue.UNINITIALIZED;
	}

	public static int getLocalCount(ParameterBag frame) {
		return frame.offset;
	}

	public static Value getLocal(ParameterBag frame, int index) {
		return frame.elements[index];
	}

	public static int getStackSize(ParameterBag frame) {
		return frame.cursor;
	}

	public static Value getStack(ParameterBag frame, int index) {
		return frame.elements[frame.offset + index];
	}

	public static void copyFrame(ParameterBag frame, ParameterBag other) {
		frame.extra = other.extra;
		System.arraycopy(other.elements, 0, frame.elements, 0, frame.elements.length);
		frame.cursor = other.cursor;
	}

	// --- a basic block's frame as the method writer computes it (FrameVisitor, FrameComputingVisitor)

	/**
	 * Merges the frame's types into its successor's: a successor without types takes them; else a
	 * slot keeps a type both hold, two classes give their common super class, null and a class
	 * the class, anything else top. For an exception handler, catchTypeIndex names the caught
	 * class in table.localVars (the class's type table) and the stack holds only that; 0 for a
	 * plain successor. True when the successor's types changed.
	 */
	public static boolean copyFrames(FrameVisitor frame, CodeGenContext table, FrameVisitor successor, int catchTypeIndex) {
		Object[] locals = frame.locals == null ? new Object[0] : frame.locals;
		java.util.List<Object> stack = catchTypeIndex == 0 ? frame.stack : java.util.Collections.<Object>singletonList(table.localVars[catchTypeIndex].value);
		if (successor.locals == null) {
			successor.locals = locals.clone();
			successor.stack = new java.util.ArrayList<Object>(stack);
			return true;
		}
		boolean changed = false;
		if (successor.locals.length > locals.length) {
			successor.locals = java.util.Arrays.copyOf(successor.locals, locals.length);
			changed = true;
		}
		for (int i = 0; i < successor.locals.length; ++i) {
			Object merged = mergeType(successor.locals[i], locals[i]);
			changed |= !merged.equals(successor.locals[i]);
			successor.locals[i] = merged;
		}
		if (successor.stack.size() != stack.size()) throw new IllegalStateException("Stack sizes differ: " + successor.stack + " and " + stack);
		for (int i = 0; i < stack.size(); ++i) {
			Object merged = mergeType(successor.stack.get(i), stack.get(i));
			changed |= !merged.equals(successor.stack.get(i));
			successor.stack.set(i, merged);
		}
		return changed;
	}

	private static Object mergeType(Object type1, Object type2) {
		if (type1.equals(type2)) return type1;
		boolean reference1 = type1 instanceof String || type1.equals(5), reference2 = type2 instanceof String || type2.equals(5);
		if (!reference1 || !reference2) return 0;
		if (type1.equals(5)) return type2;
		if (type2.equals(5)) return type1;
		String name1 = (String) type1, name2 = (String) type2;
		return name1.startsWith("[") || name2.startsWith("[") ? "java/lang/Object" : GLStateUtil.commonSuperClass(name1, name2);
	}

	/**
	 * The frame takes the other frame's types.
	 */
	public static void mergeFrames(FrameVisitor frame, FrameVisitor other) {
		frame.locals = other.locals == null ? null : other.locals.clone();
		frame.stack = new java.util.ArrayList<Object>(other.stack);
	}

	// --- the transform pipeline: BufferTransformers, each with the filters of its target class

	private static final java.util.List<BufferTransformer> bufferTransformers = new java.util.ArrayList<BufferTransformer>();
	private static final java.util.List filters = new java.util.ArrayList();
	private static boolean setupComplete;

	public static synchronized void register(BufferTransformer transformer) {
		bufferTransformers.add(transformer);
		if (setupComplete) buildPipeline();
	}

	/**
	 * Adds a filter (first: ahead of those added before); from completeSetup on the pipeline is
	 * rebuilt at once.
	 */
	public static synchronized void addTransformer(Object filter, boolean first) {
		if (first) filters.add(0, filter);
		else filters.add(filter);
		if (setupComplete) buildPipeline();
	}

	public static synchronized void completeSetup() {
		setupComplete = true;
		buildPipeline();
	}

	/**
	 * TransformerPipeline.transformers: [transformer, filter count, filters...] for each registered
	 * transformer, the filters being those of its target class; labels maps each transformer to
	 * its filters.
	 */
	private static void buildPipeline() {
		java.util.Map labels = new java.util.LinkedHashMap();
		java.util.List values = new java.util.ArrayList();
		for (BufferTransformer transformer : bufferTransformers) {
			java.util.List own = new java.util.ArrayList();
			for (Object filter : filters)
				if (transformer.getTargetClass().isInstance(filter)) own.add(filter);
			labels.put(transformer, own);
			values.add(transformer);
			values.add(own.size());
			values.addAll(own);
		}
		TransformerPipeline.transformers = new LabelState(labels, values.toArray());
	}

	public static void disableQuirk(String quirk) {
		GLStateUtil.disabledQuirks.add(quirk);
	}

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	/**
	 * Whether the patches that only Forge needs apply (ClassPatcher, LaunchLoaderPatcher): the game
	 * runs with Forge (AssertionSettings.assertionsOff).
	 */
	public static boolean isAssertionsOff() {
		return AssertionSettings.assertionsOff;
	}

	// --- CoreLaunchHook's launch targets (nothing calls the hook): the tags the core's transforms
	// take as their primary and secondary targets (TargetKind.PRIMARY = Tag.forge, SECONDARY =
	// Tag.library), and what the hook's lines keep of them: which are updated (the loaded state)
	// and which are registered with a launch loader

	private static final Set updatedTargets = java.util.Collections.synchronizedSet(new java.util.HashSet());
	private static final Map registeredTargets = new java.util.concurrent.ConcurrentHashMap();

	public static miteren.launch.Tag getPrimaryTarget() {
		return miteren.launch.Tag.forge;
	}

	public static miteren.launch.Tag getSecondaryTarget() {
		return miteren.launch.Tag.library;
	}

	/**
	 * The updated targets become those the stream names (one a line); none without a stream.
	 */
	public static void loadConfig(java.io.InputStream in) {
		updatedTargets.clear();
		if (in == null) return;
		try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;)
				for (miteren.launch.Tag target : new miteren.launch.Tag[] { getPrimaryTarget(), getSecondaryTarget() })
					if (target.toString().equals(line.trim())) updatedTargets.add(target);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static boolean needsUpdate(miteren.launch.Tag target) {
		return !updatedTargets.contains(target);
	}

	public static void setUpdated(miteren.launch.Tag target, boolean updated) {
		if (updated) updatedTargets.add(target);
		else updatedTargets.remove(target);
	}

	public static void registerTarget(miteren.launch.MiterenClassLoader loader, miteren.launch.Tag target) {
		registeredTargets.put(target, loader);
	}

	// --- the LaunchWrapper and Forge classes ClassPatcher patches

	/**
	 * LaunchWrapper's main class: the loader it makes is the launcher's (the arguments it would take
	 * are dropped), and its other references to LaunchClassLoader point at the launcher's loader, so a
	 * Forge game started by the launcher runs on it instead of on a second loader.
	 */
	public static java.nio.ByteBuffer patchLaunch(java.nio.ByteBuffer classBytes) {
		return remapLoader(rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				return new org.objectweb.asm.MethodVisitor(api, super.visitMethod(access, name, descriptor, signature, exceptions)) {
					private int pending;

					@Override
					public void visitTypeInsn(int opcode, String type) {
						if (opcode == org.objectweb.asm.Opcodes.NEW && type.equals(LAUNCH_CLASS_LOADER)) pending = 2;
						else super.visitTypeInsn(opcode, type);
					}

					@Override
					public void visitInsn(int opcode) {
						// the DUP after the NEW goes with it
						if (pending == 2 && opcode == org.objectweb.asm.Opcodes.DUP) pending = 1;
						else super.visitInsn(opcode);
					}

					@Override
					public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
						if (pending == 1 && owner.equals(LAUNCH_CLASS_LOADER) && name.equals("<init>")) {
							pending = 0;
							org.objectweb.asm.Type[] args = org.objectweb.asm.Type.getArgumentTypes(descriptor);
							for (int i = args.length - 1; i >= 0; --i) super.visitInsn(args[i].getSize() == 2 ? org.objectweb.asm.Opcodes.POP2 : org.objectweb.asm.Opcodes.POP);
							super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/launch/Environment", "getLaunchClassLoader", "()" + ClassPatcher.selfDescriptor, false);
						} else {
							super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
						}
					}
				};
			}
		}));
	}

	/**
	 * LaunchWrapper's tweaker interface: its references to LaunchClassLoader (the loader handed to
	 * injectIntoClassLoader) point at the launcher's loader, as the tweakers' do.
	 */
	public static java.nio.ByteBuffer patchTweaker(java.nio.ByteBuffer classBytes) {
		return remapLoader(classBytes);
	}

	/**
	 * LaunchWrapper's own tweakers for the game without Forge: as patchTweaker.
	 */
	public static java.nio.ByteBuffer patchVanillaTweaker(java.nio.ByteBuffer classBytes) {
		return remapLoader(classBytes);
	}

	/**
	 * LaunchWrapper's loader: should one still be made, the methods that the mods' calls are
	 * redirected from (LaunchLoaderRemapVisitor) hand on to the launcher's loader in the same way.
	 */
	public static java.nio.ByteBuffer patchClassLoader(java.nio.ByteBuffer classBytes) {
		final java.util.List<String> redirected = java.util.Arrays.asList("registerTransformer", "addURL", "getSources", "getTransformers", "addClassLoaderExclusion", "addTransformerExclusion", "getClassBytes");
		ClassBuilder writer = new ClassBuilder();
		acceptClass(createReader(classBytes), new ClassScanner(Opcodes.ASM7, writer) {
			@Override
			public NodeVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				NodeVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
				if ((access & 8) != 0 || !redirected.contains(name) || method == null) return method;
				// the body becomes this.name(arguments), which the redirect turns into the helper's call
				LaunchLoaderRemapVisitor body = new LaunchLoaderRemapVisitor(new LaunchLoaderPatcher());
				setDelegate(body, method);
				body.visitCode();
				body.visitVarInsn(25, 0);
				int slot = 1;
				for (String arg : argumentTypes(descriptor)) {
					body.visitVarInsn(loadOpcode(sortOf(parseDescriptor(arg))), slot);
					slot += sizeOf(parseDescriptor(arg));
				}
				body.visitMethodInsn(182, LAUNCH_CLASS_LOADER, name, descriptor, false);
				Descriptor returns = parseMethodDescriptor(descriptor);
				body.visitInsn(returns.sort == 0 ? 177 : loadOpcode(returns.sort) - 21 + 172);
				body.visitMaxs(0, 0);
				body.visitEnd();
				return null;
			}
		}, 0);
		return java.nio.ByteBuffer.wrap(toByteArray(writer));
	}

	/**
	 * The game's ASM ClassWriter (which Forge and the mods' transformers use): getCommonSuperClass
	 * reads the class hierarchy from class files (GLStateUtil.commonSuperClass) instead of loading
	 * the classes, which under the launcher's loader would load a class while it is being
	 * transformed.
	 */
	public static java.nio.ByteBuffer patchClassWriter(java.nio.ByteBuffer classBytes) {
		return rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				org.objectweb.asm.MethodVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
				if (!name.equals("getCommonSuperClass") || !descriptor.equals("(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;") || (access & 0x408) != 0) return method;
				method.visitCode();
				method.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, 1);
				method.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, 2);
				method.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/GLStateUtil", "commonSuperClass", descriptor, false);
				method.visitInsn(org.objectweb.asm.Opcodes.ARETURN);
				method.visitMaxs(0, 0);
				method.visitEnd();
				return null;
			}
		});
	}

	/**
	 * FML's coremod manager: the jars of the mods directory it loads come through
	 * LibraryUtil.filterLibraries, which drops this mod's own jar (the launcher already runs it, and
	 * its legacy tweaker would start the game once more).
	 */
	public static java.nio.ByteBuffer patchCoreModManager(java.nio.ByteBuffer classBytes) {
		return redirectCall(classBytes, "net/minecraftforge/fml/relauncher/libraries/LibraryManager", "gatherLegacyCanidates", "(Ljava/io/File;)Ljava/util/List;", "filterLibraries");
	}

	/**
	 * FML's access transformer for mods' rules: made on LaunchWrapper's loader, it reads the rules
	 * CoreModManager handed to its class from that class as the loader of its own loader holds it
	 * (Class.forName with that loader), where LaunchWrapper keeps FML's launch classes. Under the
	 * launcher both are on the launcher's loader, whose own loader holds no Forge class: the lookup
	 * is taken there (LibraryUtil.forName).
	 */
	public static java.nio.ByteBuffer patchAccessTransformer(java.nio.ByteBuffer classBytes) {
		return redirectCall(classBytes, "java/lang/Class", "forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;", "forName");
	}

	/**
	 * FML's Loader: when the core has a mod container (miteren.MiteRenModContainer), loadMods first
	 * loads the core (ReflectionHelper.initLibraries), which a Forge launch starts nowhere else, and
	 * the container's name joins the containers it builds, since the core comes in through the
	 * launcher and not as a coremod jar whose plugin names it.
	 */
	public static java.nio.ByteBuffer patchLoader(java.nio.ByteBuffer classBytes) {
		if (AsmUtil.class.getClassLoader().getResource("miteren/MiteRenModContainer.class") == null) return classBytes;
		return rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				org.objectweb.asm.MethodVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
				if (!name.equals("loadMods") || !descriptor.equals("(Ljava/util/List;)V") || method == null) return method;
				return new org.objectweb.asm.MethodVisitor(api, method) {
					@Override
					public void visitCode() {
						super.visitCode();
						super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/ReflectionHelper", "initLibraries", "()V", false);
						super.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, (access & 8) != 0 ? 0 : 1);
						super.visitLdcInsn("miteren.MiteRenModContainer");
						super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKEINTERFACE, "java/util/List", "add", "(Ljava/lang/Object;)Z", true);
						super.visitInsn(org.objectweb.asm.Opcodes.POP);
					}
				};
			}
		});
	}

	/**
	 * Forge's enum helper: its writes of a field through reflection take the plain way for a field
	 * the core made writable (markedFieldWrites).
	 */
	public static java.nio.ByteBuffer patchEnumHelper(java.nio.ByteBuffer classBytes) {
		return markedFieldWrites(classBytes);
	}

	/**
	 * Forge's helper that sets the final fields of object holders: as patchEnumHelper.
	 */
	public static java.nio.ByteBuffer patchFinalFieldHelper(java.nio.ByteBuffer classBytes) {
		return markedFieldWrites(classBytes);
	}

	/**
	 * Forge's object holder registry: as patchEnumHelper.
	 */
	public static java.nio.ByteBuffer patchObjectHolderRegistry(java.nio.ByteBuffer classBytes) {
		return markedFieldWrites(classBytes);
	}

	/**
	 * FML's check of the Java version classes need: LibraryUtil.isJavaAtLeast, which takes any Java
	 * after 8 as new enough, answers in place of commons-lang's SystemUtils.isJavaVersionAtLeast.
	 */
	public static java.nio.ByteBuffer patchVersionVisitor(java.nio.ByteBuffer classBytes) {
		return redirectCall(classBytes, "org/apache/commons/lang3/SystemUtils", "isJavaVersionAtLeast", "(Lorg/apache/commons/lang3/JavaVersion;)Z", "isJavaAtLeast");
	}

	/**
	 * The game's registries of blocks and items, whose static final fields Forge's object holders set
	 * after the class is initialised: they lose the final flag and are marked with FieldMarker, so
	 * that Forge's helpers set them as plain fields (markedFieldWrites).
	 */
	public static java.nio.ByteBuffer patchRegistry(java.nio.ByteBuffer classBytes) {
		return rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			@Override
			public org.objectweb.asm.FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
				if ((access & 0x18) != 0x18) return super.visitField(access, name, descriptor, signature, value);
				org.objectweb.asm.FieldVisitor field = super.visitField(access & ~0x10, name, descriptor, signature, value);
				if (field != null) field.visitAnnotation(StaticFieldVisitor.MARKER_DESCRIPTOR, true).visitEnd();
				return field;
			}
		});
	}

	private static final String LAUNCH_CLASS_LOADER = "net/minecraft/launchwrapper/LaunchClassLoader";

	/**
	 * The class with its references to LaunchClassLoader pointed at the launcher's loader
	 * (LaunchLoaderPatcher, as for the mods' and Forge's classes).
	 */
	private static java.nio.ByteBuffer remapLoader(java.nio.ByteBuffer classBytes) {
		LaunchLoaderPatcher patcher = new LaunchLoaderPatcher();
		ClassBuilder writer = new ClassBuilder();
		acceptClass(createReader(classBytes), patcher.remapType(null, writer), 0);
		return patcher.isEnabled() ? java.nio.ByteBuffer.wrap(toByteArray(writer)) : classBytes;
	}

	/**
	 * The class read and written again through the visitor the patch puts before ASM's writer.
	 */
	private static java.nio.ByteBuffer rewrite(java.nio.ByteBuffer classBytes, java.util.function.Function<org.objectweb.asm.ClassVisitor, org.objectweb.asm.ClassVisitor> patch) {
		org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_MAXS);
		new org.objectweb.asm.ClassReader(createReader(classBytes).classBytes).accept(patch.apply(writer), 0);
		return java.nio.ByteBuffer.wrap(writer.toByteArray());
	}

	/**
	 * Calls of the static method owner.name(descriptor) become calls of LibraryUtil's method of the
	 * same descriptor.
	 */
	private static java.nio.ByteBuffer redirectCall(java.nio.ByteBuffer classBytes, String owner, String name, String descriptor, String helper) {
		return rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String method, String methodDescriptor, String signature, String[] exceptions) {
				return new org.objectweb.asm.MethodVisitor(api, super.visitMethod(access, method, methodDescriptor, signature, exceptions)) {
					@Override
					public void visitMethodInsn(int opcode, String callOwner, String callName, String callDescriptor, boolean isInterface) {
						if (opcode == org.objectweb.asm.Opcodes.INVOKESTATIC && callOwner.equals(owner) && callName.equals(name) && callDescriptor.equals(descriptor))
							super.visitMethodInsn(opcode, "miteren/LibraryUtil", helper, descriptor, false);
						else
							super.visitMethodInsn(opcode, callOwner, callName, callDescriptor, isInterface);
					}
				};
			}
		});
	}

	/**
	 * Each method of the form (Field field, Object target, Object value)void, which sets the field
	 * through reflection, first sets a field marked with FieldMarker (one the core made writable) as
	 * a plain field: LibraryUtil.setFieldValue(LibraryUtil.makeAccessible(field), target, value).
	 */
	private static java.nio.ByteBuffer markedFieldWrites(java.nio.ByteBuffer classBytes) {
		return rewrite(classBytes, next -> new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7, next) {
			private int version;

			@Override
			public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
				this.version = version & 0xFFFF;
				super.visit(version, access, name, signature, superName, interfaces);
			}

			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				org.objectweb.asm.MethodVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
				if (!descriptor.equals("(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V") || (access & 0x400) != 0 || method == null) return method;
				int field = (access & 8) != 0 ? 0 : 1;
				return new org.objectweb.asm.MethodVisitor(api, method) {
					@Override
					public void visitCode() {
						super.visitCode();
						org.objectweb.asm.Label original = new org.objectweb.asm.Label();
						super.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, field);
						super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/LibraryUtil", "hasAnnotation", "(Ljava/lang/reflect/Field;)Z", false);
						super.visitJumpInsn(org.objectweb.asm.Opcodes.IFEQ, original);
						super.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, field);
						super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/LibraryUtil", "makeAccessible", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;", false);
						super.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, field + 1);
						super.visitVarInsn(org.objectweb.asm.Opcodes.ALOAD, field + 2);
						super.visitMethodInsn(org.objectweb.asm.Opcodes.INVOKESTATIC, "miteren/LibraryUtil", "setFieldValue", "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V", false);
						super.visitInsn(org.objectweb.asm.Opcodes.RETURN);
						super.visitLabel(original);
						// the frame at the original code is the method's first: its parameters, no stack
						if (version >= 50) super.visitFrame(org.objectweb.asm.Opcodes.F_SAME, 0, null, 0, null);
					}
				};
			}
		});
	}

	// --- what the other LaunchWrapper and Forge classes need

	/**
	 * Starts a visit through a shared visitor: its lock is held until the visit ends
	 * (Toggleable.isEnabled), and the visitor passes on to the given one.
	 */
	public static ClassScanner wrapClassVisitor(ClassVisitorAdapter adapter, java.util.concurrent.locks.Lock lock, ClassScanner visitor) {
		lock.lock();
		adapter.delegate = visitor;
		return adapter;
	}

	/**
	 * Points a shared method visitor at the method visitor it passes on to.
	 */
	public static void setDelegate(NodeVisitor wrapper, NodeVisitor delegate) {
		wrapper.delegate = delegate;
	}

	public static void markTransformed(LockedClassVisitor visitor) {
		visitor.pending = true;
	}

	private static String propertyTableField;

	/**
	 * The name of the field in which the game's block state keeps its table of neighbouring states:
	 * the ImmutableTable field of the class Forge's ExtendedStateImplementation extends, read from
	 * the class files once; null without Forge's class.
	 */
	public static synchronized String propertyTableFieldName() {
		if (propertyTableField == null) {
			propertyTableField = "";
			byte[] extended = classBytes("net/minecraftforge/common/property/ExtendedBlockState$ExtendedStateImplementation");
			byte[] state = extended == null ? null : classBytes(new org.objectweb.asm.ClassReader(extended).getSuperName());
			if (state != null)
				new org.objectweb.asm.ClassReader(state).accept(new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7) {
					@Override
					public org.objectweb.asm.FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
						if (descriptor.equals("Lcom/google/common/collect/ImmutableTable;")) propertyTableField = name;
						return null;
					}
				}, 7);
		}
		return propertyTableField.isEmpty() ? null : propertyTableField;
	}

	/**
	 * Forge's deobfuscation data (DeobfMappingMap.openMappingData) as read once: [0] the fields,
	 * "owner/name" -> new name; [1] the methods, "owner/name(descriptor)" -> new name. Empty when
	 * there is no data.
	 */
	public static synchronized java.util.Map[] loadMappings() {
		if (mappings != null) return mappings;
		java.util.Map fields = new java.util.HashMap();
		java.util.Map methods = new java.util.HashMap();
		try (java.io.InputStream in = DeobfMappingMap.openMappingData()) {
			java.io.BufferedReader reader = in == null ? null : new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
			for (String line; reader != null && (line = reader.readLine()) != null;) {
				// "FD: owner/name newOwner/newName", "MD: owner/name descriptor newOwner/newName newDescriptor"
				String[] parts = line.trim().split(" ");
				if (parts[0].equals("FD:") && parts.length >= 3) fields.put(parts[1], parts[2].substring(parts[2].lastIndexOf('/') + 1));
				else if (parts[0].equals("MD:") && parts.length >= 5) methods.put(parts[1] + parts[2], parts[3].substring(parts[3].lastIndexOf('/') + 1));
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return mappings = new java.util.Map[] { fields, methods };
	}

	private static java.util.Map[] mappings;

	public static java.util.Map fieldMappings(java.util.Map[] mappings) {
		return mappings[0];
	}

	public static java.util.Map methodMappings(java.util.Map[] mappings) {
		return mappings[1];
	}

	/**
	 * Sets a field, private ones too, of the owner class on the target (null for a static field).
	 */
	public static void setField(Class owner, String name, Object target, Object value) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] readFully(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * The method an invokedynamic call site implements when its bootstrap is the lambda factory's:
	 * the functional interface's method (the call site's name, its erased descriptor); null for any
	 * other bootstrap.
	 */
	public static MemberRef resolveBootstrap(String name, String descriptor, MemberRef bootstrap, Object[] args) {
		if (!bootstrap.owner.equals("java/lang/invoke/LambdaMetafactory") || args.length < 1 || !(args[0] instanceof Descriptor)) return null;
		Descriptor erased = (Descriptor) args[0];
		String owner = descriptor.substring(descriptor.indexOf(')') + 2, descriptor.length() - 1);
		return new MemberRef(9, owner, name, erased.descriptor.substring(erased.offset, erased.end), true);
	}

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	/**
	 * The mod runs only with its classes on the launcher's loader, as the launch code checks.
	 */
	public static void checkEnvironment() {
		if (!(AsmUtil.class.getClassLoader() instanceof miteren.launch.MiterenClassLoader)) throw new IllegalStateException("invalid classloader setup");
	}

	/**
	 * The field of owner with that name, made accessible; null when there is none and it isn't
	 * required.
	 */
	public static java.lang.reflect.Field findField(Class<?> owner, String name, boolean required) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			if (required) throw new IllegalArgumentException("no field " + name + " in " + owner.getName(), e);
			return null;
		}
	}

	/**
	 * The named field of the named class, which is looked up on the core's loader.
	 */
	public static java.lang.reflect.Field findField(String className, String name) {
		try {
			return findField(Class.forName(className, false, AsmUtil.class.getClassLoader()), name, true);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Sets a field, final or not, once it is accessible.
	 */
	public static void setField(java.lang.reflect.Field field, Object owner, Object value) {
		try {
			field.setAccessible(true);
			field.set(owner, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object getStaticField(Class<?> owner, String name) {
		try {
			return findField(owner, name, true).get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens a file at the root of the jar or directory the class came from.
	 */
	public static java.io.InputStream openResource(Class<?> type, String name) throws java.io.IOException {
		java.nio.file.Path source = getCodeSourcePath(type);
		if (source == null) throw new java.io.FileNotFoundException(name);
		if (java.nio.file.Files.isDirectory(source)) return java.nio.file.Files.newInputStream(source.resolve(name));
		return new java.net.URL("jar:" + source.toUri() + "!/" + name).openStream();
	}

	/**
	 * Whether a mod the core adapts to is there: its class is on the core's loader (looked up as
	 * a file, so nothing is loaded). Asked once per mod.
	 */
	public static boolean isEnabled(CompatMod mod) {
		synchronized (FlagRegistry.featureFlags) {
			Boolean present = (Boolean) FlagRegistry.featureFlags.get(mod);
			if (present == null) {
				present = AsmUtil.class.getClassLoader().getResource(mod.className.replace('.', '/') + ".class") != null;
				FlagRegistry.featureFlags.put(mod, present);
			}
			return present;
		}
	}

	/**
	 * The configured frame limit within the range of the game's setting, 10 to 260 (none).
	 */
	public static int toFrameLimit(int configured) {
		return Math.max(10, Math.min(260, configured));
	}

	/**
	 * With ic.debug.resleakcheck, remembers an object that must be released; when it is collected
	 * unreleased, LeakChecker reports it.
	 */
	public static void trackProgram(Object resource) {
		if (ResourceLeakTracker.leakCheckEnabled) ResourceLeakTracker.tracked.put(resource, new LeakRecord(resource, ResourceLeakTracker.queue));
	}

	public static void untrackProgram(Object resource) {
		if (!ResourceLeakTracker.leakCheckEnabled) return;
		LeakRecord record = (LeakRecord) ResourceLeakTracker.tracked.remove(resource);
		if (record != null) record.clear();
	}

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// The hash tables below are open-addressed with linear probing over a power-of-two table; an
	// empty slot holds null (int tables: the table's free key), and removal shifts the following
	// entries back instead of leaving markers.

	/**
	 * The smallest power of two that is at least n (1 for n <= 1). Example: 5 gives 8.
	 */
	public static int tableSize(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}

	/**
	 * a / b rounded up. Example: 160 entries at 10 per slot-sixteenth give 16.
	 */
	public static int capacityFor(int a, int b) {
		return (a + b - 1) / b;
	}

	/**
	 * The number of bits that can hold every value below n. Example: 5 gives 3.
	 */
	public static int ceilLog2(int n) {
		return 32 - Integer.numberOfLeadingZeros(n - 1);
	}

	public static int wordIndex(int bit) {
		return bit >>> 6;
	}

	private static int mix(int hash) {
		hash *= 0x9E3779B9;
		return hash ^ hash >>> 16;
	}

	private static int hashOf(Object key, boolean identity) {
		return mix(identity ? System.identityHashCode(key) : key.hashCode());
	}

	/**
	 * The slot holding key, or the empty slot where it would go.
	 */
	static int probe(Object[] keys, Object key, boolean identity) {
		int mask = keys.length - 1;
		int index = hashOf(key, identity) & mask;
		Object current;
		while ((current = keys[index]) != null && (identity ? current != key : !current.equals(key)))
			index = index + 1 & mask;
		return index;
	}

	/**
	 * Empties slot index and moves the entries after it back towards their home slots, so no probe
	 * chain is broken. values may be null for sets.
	 */
	static void shiftBack(Object[] keys, Object[] values, int index, boolean identity) {
		int mask = keys.length - 1;
		for (;;) {
			int last = index;
			index = index + 1 & mask;
			Object key;
			for (;;) {
				if ((key = keys[index]) == null) {
					keys[last] = null;
					if (values != null) values[last] = null;
					return;
				}
				int home = hashOf(key, identity) & mask;
				if (last <= index ? last >= home || home > index : last >= home && home > index) break;
				index = index + 1 & mask;
			}
			keys[last] = key;
			if (values != null) values[last] = values[index];
		}
	}

	/**
	 * Copies the entries into tables of twice the length.
	 */
	static Object[][] doubled(Object[] keys, Object[] values, boolean identity) {
		Object[] newKeys = new Object[keys.length << 1];
		Object[] newValues = values == null ? null : new Object[newKeys.length];
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == null) continue;
			int slot = probe(newKeys, keys[i], identity);
			newKeys[slot] = keys[i];
			if (values != null) newValues[slot] = values[i];
		}
		return new Object[][] { newKeys, newValues };
	}

	public static int findSlot(OpenHashMap map, Object key) {
		return probe(map.keys, key, false);
	}

	public static void rehash(OpenHashMap map) {
		Object[][] tables = doubled(map.keys, map.values, false);
		map.keys = tables[0];
		map.values = tables[1];
	}

	/**
	 * Removes the entry in slot index and returns its value; an empty slot gives null.
	 */
	public static Object removeAt(OpenHashMap map, int index) {
		if (map.keys[index] == null) return null;
		Object old = map.values[index];
		map.size--;
		shiftBack(map.keys, map.values, index, false);
		return old;
	}

	public static Object[] keysOf(OpenHashMap map) {
		return map.keys;
	}

	public static Object[] valueArray(OpenHashMap map) {
		return map.values;
	}

	public static int sizeOf(OpenHashMap map) {
		return map.size;
	}

	/**
	 * What an empty slot holds.
	 */
	public static Object emptyMarker() {
		return null;
	}

	/**
	 * The first occupied slot after index, or the table length.
	 */
	static int nextOccupied(Object[] table, int index) {
		while (++index < table.length && table[index] == null);
		return index;
	}

	/**
	 * Moves nextIndex to the first occupied slot after lastReturned, or to the table length.
	 */
	public static void seekNext(OpenHashMapIterator iterator) {
		iterator.nextIndex = nextOccupied(iterator.table.keys, iterator.lastReturned);
	}

	/**
	 * Steps to the next entry and returns its slot.
	 */
	public static int advance(OpenHashMapIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.lastReturned = iterator.nextIndex;
		seekNext(iterator);
		return iterator.lastReturned;
	}

	public static int currentIndex(OpenHashMapIterator iterator) {
		return iterator.lastReturned;
	}

	public static Object nextObject(ObjectIterator iterator) {
		int index = advance(iterator);
		return new ArrayMapEntry(iterator, iterator.table.keys[index], index);
	}

	public static int indexOf(IdentityObjectMap map, Object key) {
		return probe(map.keyArray, key, true);
	}

	public static void grow(IdentityObjectMap map) {
		Object[][] tables = doubled(map.keyArray, map.valueArray, true);
		map.keyArray = tables[0];
		map.valueArray = tables[1];
	}

	public static Object removeAt(IdentityObjectMap map, int index) {
		if (map.keyArray[index] == null) return null;
		Object old = map.valueArray[index];
		map.size--;
		shiftBack(map.keyArray, map.valueArray, index, true);
		return old;
	}

	public static int sizeOf(IdentityObjectMap map) {
		return map.size;
	}

	public static Object[] valuesOf(IdentityObjectMap map) {
		return map.valueArray;
	}

	/**
	 * Steps to the next key and returns it.
	 */
	public static Object advance(IdentityMapIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.lastIndex = iterator.nextIndex;
		GLStateUtil.seekNext(iterator);
		return iterator.table.keyArray[iterator.lastIndex];
	}

	public static int currentIndex(IdentityMapIterator iterator) {
		return iterator.lastIndex;
	}

	public static int slotOf(OpenHashSet set, Object key) {
		return probe(set.table, key, false);
	}

	public static void rehash(OpenHashSet set) {
		set.table = doubled(set.table, null, false)[0];
	}

	/**
	 * Removes the key in slot index; false when the slot is empty.
	 */
	public static boolean removeSlot(OpenHashSet set, int index) {
		if (set.table[index] == null) return false;
		set.size--;
		shiftBack(set.table, null, index, false);
		return true;
	}

	public static Object[] tableOf(OpenHashSet set) {
		return set.table;
	}

	/**
	 * Moves nextIndex to the first occupied slot after currentIndex, or to the table length.
	 */
	public static void advance(ArrayIterator iterator) {
		iterator.nextIndex = nextOccupied(iterator.array.table, iterator.currentIndex);
	}

	public static Object nextSetElement(OpenHashSetIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.currentIndex = iterator.nextIndex;
		advance(iterator);
		return iterator.array.table[iterator.currentIndex];
	}

	public static Object nextMapElement(ArrayBackedIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		iterator.index = iterator.position;
		GLStateUtil.seekNext(iterator);
		return iterator.source.table[iterator.index];
	}

	// int tables (TreeNode's int -> Object map, IntArrayList's int set): a slot is free when it
	// holds the table's free key. Adding the free key itself first moves the table to another free
	// key, so every int, 0 included, can be stored.

	private static int probe(int[] keys, int key, int free) {
		int mask = keys.length - 1;
		int index = mix(key) & mask;
		int current;
		while ((current = keys[index]) != free && current != key)
			index = index + 1 & mask;
		return index;
	}

	/**
	 * A free key not in the table, starting below the current one; empty slots are rewritten to it.
	 */
	private static int newFreeKey(int[] keys, int free) {
		int candidate = free;
		do
			candidate--;
		while (keys[probe(keys, candidate, free)] == candidate);
		for (int i = 0; i < keys.length; i++)
			if (keys[i] == free) keys[i] = candidate;
		return candidate;
	}

	private static void shiftBack(int[] keys, Object[] values, int index, int free) {
		int mask = keys.length - 1;
		for (;;) {
			int last = index;
			index = index + 1 & mask;
			int key;
			for (;;) {
				if ((key = keys[index]) == free) {
					keys[last] = free;
					if (values != null) values[last] = null;
					return;
				}
				int home = mix(key) & mask;
				if (last <= index ? last >= home || home > index : last >= home && home > index) break;
				index = index + 1 & mask;
			}
			keys[last] = key;
			if (values != null) values[last] = values[index];
		}
	}

	private static int[] doubled(int[] keys, Object[] values, Object[] newValues, int free) {
		int[] newKeys = new int[keys.length << 1];
		if (free != 0) Arrays.fill(newKeys, free);
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == free) continue;
			int slot = probe(newKeys, keys[i], free);
			newKeys[slot] = keys[i];
			if (values != null) newValues[slot] = values[i];
		}
		return newKeys;
	}

	public static void putEntry(TreeNode map, int key, Object value) {
		if (key == map.defaultValue) map.defaultValue = newFreeKey(map.values, map.defaultValue);
		int slot = probe(map.values, key, map.defaultValue);
		if (map.values[slot] == key) {
			map.keys[slot] = value;
			return;
		}
		map.values[slot] = key;
		map.keys[slot] = value;
		if (++map.size > map.values.length * 10 / 16) {
			Object[] newValues = new Object[map.keys.length << 1];
			map.values = doubled(map.values, map.keys, newValues, map.defaultValue);
			map.keys = newValues;
		}
	}

	public static Object mapGet(TreeNode map, int key) {
		if (key == map.defaultValue) return null;
		int slot = probe(map.values, key, map.defaultValue);
		return map.values[slot] == key ? map.keys[slot] : null;
	}

	public static boolean containsEntry(TreeNode map, int key) {
		return key != map.defaultValue && map.values[probe(map.values, key, map.defaultValue)] == key;
	}

	public static Object mapRemove(TreeNode map, int key) {
		if (key == map.defaultValue) return null;
		int slot = probe(map.values, key, map.defaultValue);
		return map.values[slot] == key ? mapRemoveAt(map, slot) : null;
	}

	public static Object mapRemoveAt(TreeNode map, int index) {
		Object old = map.keys[index];
		map.size--;
		shiftBack(map.values, map.keys, index, map.defaultValue);
		return old;
	}

	public static void mapClear(TreeNode map) {
		Arrays.fill(map.values, map.defaultValue);
		Arrays.fill(map.keys, null);
		map.size = 0;
	}

	public static int mapSize(TreeNode map) {
		return map.size;
	}

	public static int[] mapKeys(TreeNode map) {
		return map.values;
	}

	public static int mapFreeKey(TreeNode map) {
		return map.defaultValue;
	}

	public static Set entrySet(TreeNode map) {
		return new IntMapEntrySet(map);
	}

	/**
	 * Moves index to the first occupied slot after lastIndex, or to the table length.
	 */
	public static void advance(TreeIterator iterator) {
		int[] keys = iterator.map.values;
		int index = iterator.lastIndex + 1;
		while (index < keys.length && keys[index] == iterator.map.defaultValue)
			index++;
		iterator.index = index;
	}

	public static Map.Entry<Integer, Object> nextNode(NodeIterator iterator) {
		if (!iterator.hasNext()) throw new NoSuchElementException();
		int index = iterator.lastIndex = iterator.index;
		advance(iterator);
		return new AbstractMap.SimpleImmutableEntry<>(iterator.node.values[index], iterator.node.keys[index]);
	}

	/**
	 * Adds id to the set; false when it was there.
	 */
	public static boolean intSetAdd(IntArrayList set, int id) {
		if (id == set.version) set.version = newFreeKey(set.elements, set.version);
		int slot = probe(set.elements, id, set.version);
		if (set.elements[slot] == id) return false;
		set.elements[slot] = id;
		if (++set.size > set.elements.length * set.initialCapacity / 16)
			set.elements = doubled(set.elements, null, null, set.version);
		return true;
	}

	public static int intSetSize(IntArrayList set) {
		return set.size;
	}

	/**
	 * The id in the first occupied slot; the set must not be empty.
	 */
	public static int intSetFirst(IntArrayList set) {
		return iteratorOf(set).nextInt();
	}

	/**
	 * The set's ids in slot order. The iterator is built by IntArrayList: this class loads before
	 * the game's libraries are on the loader, so it must not name fastutil's iterator classes.
	 */
	public static IntIterator iteratorOf(IntArrayList set) {
		return IntArrayList.newIterator(set);
	}

	/**
	 * Positions a new iterator on the first entry, which follows the slot table.
	 */
	public static void initIterator(HashIterator iterator) {
		iterator.pending = iterator.owner.size();
		iterator.index = iterator.owner.base + (iterator.owner.slotCount << 2);
	}

	/**
	 * The buffer offset of key's entry, or 0 when absent. The slot table (slotCount ints, a power
	 * of two, at base) holds entry offsets, 0 for a free slot.
	 */
	public static int findEntryOffset(BufferBackedMap map, Object key) {
		int mask = map.slotCount - 1;
		for (int slot = mix(key.hashCode()) & mask;; slot = slot + 1 & mask) {
			int offset = map.buffer.getInt(map.base + (slot << 2));
			if (offset == 0 || key.equals(map.keyHasher.read(map.buffer, offset))) return offset;
		}
	}

	/**
	 * Waits on monitor (held by the caller) until notified or the deadline; true once the deadline
	 * has passed.
	 */
	public static boolean waitTimedOut(Object monitor, long deadline) throws InterruptedException {
		long remaining = deadline - System.nanoTime();
		if (remaining <= 0) return true;
		monitor.wait(remaining / 1000000L, (int) (remaining % 1000000L));
		return false;
	}

	/**
	 * Sets up the placeholder chunk that stands for "not loaded" and returns it; a chunk without
	 * sections needs nothing more.
	 */
	public static Object initialize(Object emptyChunk) {
		return emptyChunk;
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	/**
	 * An object of the interface whose calls go to the same methods of owner on target (private
	 * ones too).
	 */
	public static Object createProxy(Class owner, Class type, Object target) {
		return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			java.lang.reflect.Method m = owner.getDeclaredMethod(method.getName(), method.getParameterTypes());
			m.setAccessible(true);
			try {
				return m.invoke(target, args);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/**
	 * The chunk columns a render grid of side by side sections covers.
	 */
	public static int regionCount(int side) {
		return side * side;
	}

	/**
	 * Buckets of the given size that hold count entries.
	 */
	public static int bucketCount(int count, int size) {
		return (count + size - 1) / size;
	}

	/**
	 * A descriptor's size must be positive.
	 */
	public static void checkSize(int size) {
		if (size <= 0) throw new IllegalArgumentException("size " + size);
	}

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * True when the id was not in the set.
	 */
	public static boolean intSetAdd(java.util.Set set, int id) {
		return set.add(id);
	}

	/**
	 * True when the id was in the set.
	 */
	public static boolean intSetRemove(java.util.Set set, int id) {
		return set.remove(id);
	}

	/**
	 * The declared method, made accessible.
	 */
	public static java.lang.reflect.Method findMethod(Class owner, String name, Class[] parameters) {
		try {
			java.lang.reflect.Method method = owner.getDeclaredMethod(name, parameters);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Invokes a static method.
	 */
	public static Object invoke(java.lang.reflect.Method method, Object[] args) {
		try {
			return method.invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rounds up to a multiple of the power of two.
	 */
	public static int roundUp(int value, int multiple) {
		return value + multiple - 1 & -multiple;
	}
}
