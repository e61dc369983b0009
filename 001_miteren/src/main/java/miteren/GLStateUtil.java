package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import lombok.SneakyThrows;

import org.objectweb.asm.Opcodes;

/**
 * Helpers beside AsmUtil, grouped by the part that uses them.
 */
public final class GLStateUtil {
	private GLStateUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	private static boolean sealed;

	/**
	 * Replaces the log sink, until seal is called.
	 */
	public static void installLogSink(LogSink sink) {
		if (sealed) throw new IllegalStateException("log sink already sealed");
		Log.logHandler = sink;
	}

	public static void seal() {
		sealed = true;
	}

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// --- class bytes

	public static int readU2(ClassConstantReader reader, int offset) {
		return ((reader.classBytes[offset] & 0xFF) << 8) | (reader.classBytes[offset + 1] & 0xFF);
	}

	public static int readVersion(ClassConstantReader reader, int offset) {
		return readU2(reader, offset);
	}

	/**
	 * Offsets of the bootstrap methods in the BootstrapMethods attribute, or null without one.
	 */
	public static int[] readBootstrapOffsets(ClassConstantReader reader, int maxStringLength) {
		byte[] b = reader.classBytes;
		// after the pool: access, this and super class, the interfaces, then fields and methods
		int offset = reader.constantPoolEnd + 6;
		offset += 2 + 2 * readU2(reader, offset);
		for (int members = 0; members < 2; ++members) {
			int count = readU2(reader, offset);
			offset += 2;
			for (int i = 0; i < count; ++i) {
				int attributes = readU2(reader, offset + 6);
				offset += 8;
				for (int j = 0; j < attributes; ++j)
					offset += 6 + readInt(b, offset + 2);
			}
		}
		int attributes = readU2(reader, offset);
		offset += 2;
		for (int j = 0; j < attributes; ++j) {
			int nameOffset = reader.itemOffsets[readU2(reader, offset)];
			String name = new String(b, nameOffset + 2, readU2(reader, nameOffset), java.nio.charset.StandardCharsets.UTF_8);
			if (name.equals("BootstrapMethods")) {
				int[] result = new int[readU2(reader, offset + 6)];
				int current = offset + 8;
				for (int k = 0; k < result.length; ++k) {
					result[k] = current;
					current += 4 + 2 * readU2(reader, current + 2);
				}
				return result;
			}
			offset += 6 + readInt(b, offset + 2);
		}
		return null;
	}

	private static int readInt(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
	}

	// --- tree model

	/**
	 * Adds insn at the end of the list.
	 */
	public static void appendInsn(InsnListState list, Instruction insn) {
		++list.size;
		if (list.last == null) {
			list.first = insn;
			list.last = insn;
		} else {
			list.last.next = insn;
			insn.previous = list.last;
		}
		list.last = insn;
		list.instructions = null;
		insn.index = 0;
	}

	/**
	 * Moves all of insns to the end of list.
	 */
	public static void appendList(InsnListState list, InsnListState insns) {
		if (insns.size == 0) return;
		list.size += insns.size;
		if (list.last == null) {
			list.first = insns.first;
		} else {
			list.last.next = insns.first;
			insns.first.previous = list.last;
		}
		list.last = insns.last;
		list.instructions = null;
		AsmUtil.clearInstructions(insns);
	}

	/**
	 * Moves all of insns in front of location.
	 */
	public static void insertBefore(InsnListState list, Instruction location, InsnListState insns) {
		if (insns.size == 0) return;
		list.size += insns.size;
		Instruction first = insns.first;
		Instruction last = insns.last;
		Instruction previous = location.previous;
		if (previous == null) list.first = first;
		else previous.next = first;
		location.previous = last;
		last.next = location;
		first.previous = previous;
		list.instructions = null;
		AsmUtil.clearInstructions(insns);
	}

	public static Instruction previousOf(Instruction insn) {
		return insn.previous;
	}

	/**
	 * The tree label a visitor label stands for (made on first use and kept in its data).
	 */
	public static LabelNode labelOf(GraphNode label) {
		if (!(label.data instanceof LabelNode)) label.data = new LabelNode();
		return (LabelNode) label.data;
	}

	public static LabelNode[] labelsOf(GraphNode[] labels) {
		LabelNode[] result = new LabelNode[labels.length];
		for (int i = 0; i < labels.length; ++i) result[i] = labelOf(labels[i]);
		return result;
	}

	/**
	 * Frame entries of a visitor with labels (of NEW instructions) as tree labels.
	 */
	public static Object[] frameValues(Object[] values) {
		Object[] result = new Object[values.length];
		for (int i = 0; i < values.length; ++i) result[i] = values[i] instanceof GraphNode ? labelOf((GraphNode) values[i]) : values[i];
		return result;
	}

	/**
	 * INVOKESTATIC of "owner/name" with the descriptor in the mod's names.
	 */
	public static MethodInstruction invokeStatic(String target, String descriptor) {
		int slash = target.lastIndexOf('/');
		return new MethodInstruction(Opcodes.INVOKESTATIC, AsmUtil.runtimeClassName(target.substring(0, slash)), target.substring(slash + 1), mapDescriptor(descriptor), false);
	}

	public static String returnDescriptor(String descriptor) {
		return descriptor.substring(descriptor.indexOf(')') + 1);
	}

	public static int loadOpcode(String descriptor) {
		return AsmUtil.loadOpcode(AsmUtil.parseDescriptor(descriptor).sort);
	}

	public static Instruction returnInsn(String descriptor) {
		return AsmUtil.returnInsn(AsmUtil.parseDescriptor(descriptor).sort);
	}

	public static int typeSize(String descriptor) {
		return AsmUtil.sizeOf(AsmUtil.parseDescriptor(descriptor));
	}

	public static String descriptorOf(Descriptor type) {
		String text = type.descriptor.substring(type.offset, type.end);
		return type.sort == 10 || type.sort == 12 ? "L" + text + ";" : text;
	}

	public static String describe(Descriptor type) {
		return type == null ? "." : descriptorOf(type);
	}

	public static java.util.List byteList(byte[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (byte v : array) list.add(v);
		return list;
	}

	public static java.util.List booleanList(boolean[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (boolean v : array) list.add(v);
		return list;
	}

	public static java.util.List shortList(short[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (short v : array) list.add(v);
		return list;
	}

	public static java.util.List charList(char[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (char v : array) list.add(v);
		return list;
	}

	/**
	 * A list of the values; null gives an empty list.
	 */
	public static java.util.List intList(int[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array == null ? 0 : array.length);
		if (array != null) for (int v : array) list.add(v);
		return list;
	}

	public static java.util.List longList(long[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (long v : array) list.add(v);
		return list;
	}

	public static java.util.List floatList(float[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (float v : array) list.add(v);
		return list;
	}

	public static java.util.List doubleList(double[] array) {
		java.util.ArrayList list = new java.util.ArrayList(array.length);
		for (double v : array) list.add(v);
		return list;
	}

	/**
	 * The value VarIndexPatch pushes in place of the game's: the one the config names.
	 */
	public static int allocateLocal(int configured) {
		return configured;
	}

	/**
	 * Makes the push take a 16-bit operand (SIPUSH), so that any configured value fits.
	 */
	public static void detachVar(IntInsnNode insn) {
		insn.opcode = 17;
	}

	// --- names (see AsmUtil: "c_N" in the mod, "unnamed/c_N" at run time)

	/**
	 * The deobfuscated name of a loaded class: the launcher defines classes under those already.
	 */
	public static String remapClassName(String internalName) {
		return internalName;
	}

	public static String canonicalClassName(String internalName) {
		return internalName.startsWith("unnamed/") ? internalName.substring(8) : internalName;
	}

	/**
	 * A descriptor in the mod's names as at run time.
	 */
	public static String mapDescriptor(String descriptor) {
		return AsmUtil.mapClassNames(descriptor, AsmUtil::runtimeClassName);
	}

	public static String mapMethodName(String owner, String name, String descriptor) {
		return AsmUtil.remapMethodName(owner, name, descriptor);
	}

	public static String mapFieldName(String owner, String name) {
		return name;
	}

	public static String normalizeName(String name) {
		return name.replace('.', '/');
	}

	// --- ClassRemapTransform: the copied class is renamed to the class it replaces

	public static String remapClassName(ClassRemapTransform transform, String name, String owner) {
		if (name == null) return null;
		if (name.startsWith("[")) return remapDesc(transform, name, owner);
		if (name.equals(transform.className)) return owner;
		if (name.startsWith(transform.className + "$")) return owner + name.substring(transform.className.length());
		Object mapped = transform.mappings.get(name);
		return mapped != null ? (String) mapped : name;
	}

	public static String remapDesc(ClassRemapTransform transform, String descriptor, String owner) {
		return descriptor == null ? null : AsmUtil.mapClassNames(descriptor, name -> remapClassName(transform, name, owner));
	}

	public static Object[] remapFrame(ClassRemapTransform transform, Object[] values, String owner) {
		if (values == null) return null;
		Object[] result = values.clone();
		for (int i = 0; i < result.length; ++i)
			if (result[i] instanceof String) result[i] = remapClassName(transform, (String) result[i], owner);
		return result;
	}

	public static Descriptor remapTypeConstant(ClassRemapTransform transform, Descriptor type, String owner) {
		String text = type.descriptor.substring(type.offset, type.end);
		return type.sort == 10 || type.sort == 12 ? AsmUtil.internalType(remapClassName(transform, text, owner)) : AsmUtil.parseDescriptor(remapDesc(transform, text, owner));
	}

	/**
	 * Makes the visitor that fills the class being replaced.
	 */
	public interface VisitorFactory {
		ClassScanner create(String name, TransformContext target);
	}

	/**
	 * The class being replaced takes the copy directly; the copy's header names it.
	 */
	public static VisitorFactory visitorFactory() {
		return (name, target) -> target;
	}

	// --- transform tables: game class (the mod's name) -> member -> transform, the member being
	// "name(descriptor)" for a method (descriptor in the mod's names), any other word (a field
	// name, a label) for an entry on the class itself

	/**
	 * Applies the entries on the class (a member without '(') first, in the order given, then each
	 * method entry to the methods it names.
	 */
	public static void applyTransforms(TransformContext context, java.util.Map entries) {
		for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) entries.entrySet())
			if (((String) entry.getKey()).indexOf('(') < 0) ((ClassTransform) entry.getValue()).apply(context, null);
		for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) entries.entrySet()) {
			String member = (String) entry.getKey();
			if (member.indexOf('(') < 0) continue;
			for (Object m : new java.util.ArrayList(context.methods)) {
				MethodContext method = (MethodContext) m;
				if (member.equals(method.name + AsmUtil.remapDesc(method.descriptor))) ((ClassTransform) entry.getValue()).apply(context, method);
			}
		}
	}

	public static String describeMember(String member) {
		return member.indexOf('(') < 0 ? "class " + member : member;
	}

	/**
	 * A filter's own table: applies the class's entries, then each transform that did not take
	 * effect stops loading (it is reported when miteren.asm.permissive is set); all are reset.
	 */
	public static boolean applyTable(java.util.Map table, String name, TransformContext context) {
		java.util.Map entries = (java.util.Map) table.get(AsmUtil.mapClassName(name.replace('.', '/')));
		applyTransforms(context, entries);
		for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) entries.entrySet()) {
			ClassTransform transform = (ClassTransform) entry.getValue();
			if (!transform.isEnabled()) {
				String message = String.format("asm error %s %s %s", name, describeMember((String) entry.getKey()), transform);
				AsmUtil.logError(Log.general, message);
				if (System.getProperty("miteren.asm.permissive") == null) throw new RuntimeException(message);
			}
			transform.reset();
		}
		return true;
	}

	/**
	 * Adds an entry to a filter's table (see applyTransforms for the member).
	 */
	public static void addEntry(java.util.Map table, String className, String member, ClassTransform transform) {
		java.util.Map entries = (java.util.Map) table.get(className);
		if (entries == null) table.put(className, entries = new java.util.LinkedHashMap());
		entries.put(member, transform);
	}

	// --- FcTransformer's table: game class (the mod's name, "c_N" or "net/..") -> MapHolder of
	// member -> transform (members as in applyTransforms). One entry is one line in a filler:
	// addTransform("c_N", "m_N(desc)ret", new MethodInjector(...)) for a method, a field name or
	// any other word without '(' for an entry on the class itself.

	static final java.util.Map transforms = new java.util.HashMap();

	public static void addTransform(String className, String member, ClassTransform transform) {
		MapHolder holder = (MapHolder) transforms.get(className);
		if (holder == null) {
			transforms.put(className, holder = new MapHolder());
			FcTransformer.pendingClasses.add(className);
		}
		holder.map.put(member, transform);
	}

	public static MapHolder findTransformer(String className) {
		return (MapHolder) transforms.get(className);
	}

	public static void applyTransformer(TransformContext context, MapHolder holder) {
		applyTransforms(context, holder.map);
	}

	public static java.util.Set transformEntries(MapHolder holder) {
		return holder.map.entrySet();
	}

	/**
	 * Called once for each class of the table as it is transformed.
	 */
	public static void onPendingClassTransformed() {
		if (FcTransformer.pendingClasses.isEmpty())
			AsmUtil.debug(Log.general, "all %d classes of the transform table transformed", FcTransformer.transformedCount);
	}

	/**
	 * Entries for both sides, with or without Forge: the game classes the mod's classes extend are
	 * made public and not final; the model bakery's variant names initializer (the method the
	 * patch recognizes) becomes the static initVariantNames(Map) that ReflectionHandles calls.
	 */
	public static void initTransforms() {
		transforms.clear();
		FcTransformer.pendingClasses.clear();
		addTransform("c_2980", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		addTransform("c_3258", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		addTransform("c_3131", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		addTransform("c_1104", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		addTransform("c_1483", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		// world: sections hold the palette storage, chunks the entity lists, worlds the tile-entity
		// list and the int map; the chunk's light and height map, collisions, tile entities, local
		// difficulty, block offsets, atan2 and the server's tick loop go to the core's hooks
		addTransform("c_1423", "<init>(IZ)V", new ConstructorCallRewriter("c_3258", "miteren/Bridge/createHandler"));
		addTransform("c_270", "<init>(Lc_3273;II)V", new ConstructorCallRewriter("c_1483", "miteren/Bridge/createEntitySet"));
		addTransform("c_3273", "<init>(ZZ)V", new InstructionMatcher("miteren/Bridge/createList", "Ljava/util/List;", new FieldInsnNode(Opcodes.PUTFIELD, "c_3273", "f_1756", null), -1, true));
		addTransform("c_1803", "<init>(Z)V", new ConstructorCallRewriter("c_3131", "miteren/Bridge/createState", false));
		addTransform("c_270", "m_4411()V", new ReadFieldInjector("miteren/Bridge/flush"));
		addTransform("c_270", "m_4412()V", new ReadFieldInjector("miteren/Bridge/refresh"));
		addTransform("c_270", "m_4413()V", new ReadFieldInjector("miteren/Bridge/tick"));
		addTransform("c_270", "m_4414()Z", new ReadFieldInjector("miteren/Bridge/isValid"));
		addTransform("c_270", "m_4415(ZLc_270;III)V", new ReadFieldInjector("miteren/Bridge/updateBlockFlagged"));
		addTransform("c_3273", "m_4416(Lc_2900;)Z", new ReadFieldInjector("miteren/Bridge/canUse"));
		addTransform("c_3273", "m_4417(Ljava/util/Collection;)V", new ReadFieldInjector("miteren/Bridge/addAll"));
		addTransform("c_3273", "m_4418(Lc_1368;Lc_1665;)Ljava/util/List;", new ReadFieldInjector("miteren/Bridge/findEntries"));
		addTransform("c_3273", "m_4419(Lc_2126;)Lc_511;", new ReadFieldInjector("miteren/Bridge/getInfo"));
		addTransform("c_1368", "m_4420()Ljava/util/List;", new ReadFieldInjector("miteren/Bridge/listOf"));
		addTransform("c_1541", "m_4421(Lc_2135;Lc_1833;Lc_2126;)Lc_2816;", new ReadFieldInjector("miteren/Bridge/lookupState"));
		addTransform("c_1541", "m_4422(Lc_2126;Lc_1665;Ljava/util/List;Lc_1665;)V", new ReadFieldInjector("miteren/Bridge/collect"));
		addTransform("c_885", "m_4423(DD)D", new ReadFieldInjector("miteren/Bridge/combine"));
		addTransform("net/minecraft/server/MinecraftServer", "m_4424()V", new ReadFieldInjector("miteren/Bridge/initServer"));
		// a chunk's load and unload reach the side's handler (the client's section grid); the
		// world's light checks, the one-argument atan and new random ids are the core's
		addTransform("c_270", "m_4427(Z)V", new MethodInjector(BoundaryPoint.End, "miteren/Bridge/setActive", InjectMode.Call, true, true, false));
		addTransform("c_270", "m_4428()V", new MethodInjector(BoundaryPoint.End, "miteren/Bridge/cleanup", InjectMode.Call, true, false, false));
		addTransform("c_3273", "m_4429(Lc_2126;)Z", new ReadFieldInjector("miteren/Bridge/canUseAt"));
		addTransform("c_3273", "m_4430(Lc_2328;Lc_2126;)Z", new ReadFieldInjector("miteren/Bridge/canInteract"));
		addTransform("c_885", "m_4431(D)D", new ReadFieldInjector("miteren/Bridge/round"));
		addTransform("c_885", "m_4432()Ljava/util/UUID;", new ReadFieldInjector("miteren/Bridge/newUuid"));
		// the entities' data manager is the core's
		addTransform("c_2760", "replace", new ClassRemapTransform("miteren/DataManager"));
	}

	/**
	 * With Forge (AssertionSettings.assertionsOff).
	 */
	public static void addOptimizedTransforms() {
		addTransform("net/minecraftforge/common/DimensionManager", "setWorld(ILc_1803;Lnet/minecraft/server/MinecraftServer;)V", new MethodInjector(BoundaryPoint.End, "miteren/CacheHelper/handle", InjectMode.Call, false, true, false));
		addTransform("net/minecraftforge/common/DimensionManager", "getIDs(Z)[Ljava/lang/Integer;", new ReadFieldInjector("miteren/CacheHelper/getCachedValues"));
		// the block state definition and its states are the core's, which Forge's definitions extend
		addTransform("c_2130", "replace", new ClassRemapTransform("miteren/StateContainer", java.util.Collections.singletonMap("miteren/BlockState", AsmUtil.runtimeClassName("c_2131"))));
		addTransform("c_2131", "replace", new ClassRemapTransform("miteren/BlockState", java.util.Collections.singletonMap("miteren/StateContainer", AsmUtil.runtimeClassName("c_2130"))));
	}

	/**
	 * With Forge, after addOptimizedTransforms.
	 */
	public static void addExtraOptimizedTransforms() {
	}

	/**
	 * Without Forge.
	 */
	public static void addFallbackTransforms() {
		// the block state definition and its states are the core's
		addTransform("c_2130", "replace", new ClassRemapTransform("miteren/StateTable", java.util.Collections.singletonMap("miteren/VanillaBlockState", AsmUtil.runtimeClassName("c_2131"))));
		addTransform("c_2131", "replace", new ClassRemapTransform("miteren/VanillaBlockState", java.util.Collections.singletonMap("miteren/StateTable", AsmUtil.runtimeClassName("c_2130"))));
	}

	public static void addClientTransforms() {
		addTransform("c_2392", "access", new ModifierTransformer(FcTransformer.publicUnfinalFlags));
		// The game's buffer builder becomes VertexBuilder; its client makes the batched font renderer.
		addTransform("c_967", "replace", new ClassRemapTransform("miteren/VertexBuilder"));
		addTransform("c_3035", "<init>(Lc_3275;)V", new ConstructorCallRewriter("c_2392", "miteren/GlUtils/newFontRenderer"));
		addTransform("c_2883", "initVariantNames", new InitVariantNamesTransform());
		// the model manager's missing model is the core's; a model's quads as an item and as a block
		// in given colors come through the render hook
		addTransform("c_2412", "m_3419(Lc_2098;)V", new MethodInjector(BoundaryPoint.End, "miteren/GlUtils/modelsReloaded", InjectMode.Call, true, false, false));
		addTransform("c_2413", "m_4433(Lc_967;Lc_287;ILc_2672;)V", new ReadFieldInjector("miteren/GlUtils/putItemQuads"));
		addTransform("c_184", "m_4434(Lc_967;Lc_2135;Lc_287;II)V", new ReadFieldInjector("miteren/GlUtils/putModelQuads"));
	}

	/**
	 * Client with Forge: Forge's model registry and the game's JSON model wrapper take the core's
	 * models (ModelLoadHelper; the wrapper keeps the core's model in field fcp and hands its calls
	 * to it); the biome's colours take the core's hooks, which post Forge's events only when they
	 * have listeners.
	 */
	public static void addOptimizedClientTransforms() {
		addTransform("net/minecraftforge/client/model/ModelLoaderRegistry", "getModel(Lc_3090;)Lnet/minecraftforge/client/model/IModel;", new ReadFieldInjector("miteren/ModelLoadHelper/loadModelAny"));
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "fcp", new MemberReference("fcp", "Lnet/minecraftforge/client/model/IModel;"));
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "<init>(Lnet/minecraftforge/client/model/ModelLoader;Lc_3090;Lc_1481;ZLnet/minecraftforge/client/model/animation/ModelBlockAnimation;)V", new ModelFieldInjector());
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "getDependencies()Ljava/util/Collection;", new DelegatingMethodInjector("fcp", "net/minecraftforge/client/model/IModel"));
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "getTextures()Ljava/util/Collection;", new DelegatingMethodInjector("fcp", "net/minecraftforge/client/model/IModel"));
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "uvlock(Z)Lnet/minecraftforge/client/model/IModel;", new DelegatingMethodInjector("fcp", "net/minecraftforge/client/model/IModel"));
		addTransform("net/minecraftforge/client/model/ModelLoader$VanillaModelWrapper", "bake(Lnet/minecraftforge/common/model/IModelState;Lc_901;Ljava/util/function/Function;)Lc_287;", new DelegatingMethodInjector("fcp", "net/minecraftforge/client/model/IModel"));
		addTransform("c_1779", "getWaterColorMultiplier()I", new ReadFieldInjector("miteren/ModelLoadHelper/getHandle"));
		addTransform("c_1779", "getModdedBiomeGrassColor(I)I", new ReadFieldInjector("miteren/ModelLoadHelper/getHandleAt"));
		addTransform("c_1779", "getModdedBiomeFoliageColor(I)I", new ReadFieldInjector("miteren/ModelLoadHelper/lookupAt"));
	}

	/**
	 * Client with Forge, after addOptimizedClientTransforms.
	 */
	public static void addExtraOptimizedClientTransforms() {
	}

	public static void addServerTransforms() {
	}

	// --- frames recomputed for a changed method (RedundantCodeRemover): ASM's writer computes them
	// for a class holding only that method, with the class hierarchy read from class files. Slot j
	// of MethodFrames holds the frame at the j-th instruction with an opcode, or null.

	private static final ThreadLocal<String> frameOwner = new ThreadLocal<String>();

	public static MethodFrames computeFrames(MethodContext method, String owner) {
		frameOwner.set(owner);
		try {
			return new MethodFrames(method, owner);
		} finally {
			frameOwner.remove();
		}
	}

	public static int frameCount(InsnListState list) {
		int count = 0;
		for (Instruction insn = list.first; insn != null; insn = insn.next)
			if (insn.opcode >= 0) ++count;
		return Math.max(1, count);
	}

	/**
	 * The frame at the method's entry: the receiver (uninitialized in a constructor) and the
	 * parameters, with an empty stack.
	 */
	public static ObjectPair initialFrame(int access, String owner, String name, String descriptor) {
		java.util.List locals = new java.util.ArrayList();
		if ((access & 8) == 0) locals.add(name.equals("<init>") ? (Object) 6 : owner);
		for (String arg : AsmUtil.argumentTypes(descriptor)) locals.add(AsmUtil.typeOf(arg));
		ObjectPair frame = new ObjectPair();
		frame.keys = locals.toArray();
		frame.values = MethodFrames.EMPTY_OBJECTS;
		return frame;
	}

	public static void computeFrames(MethodFrames frames, MethodContext method) {
		org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String type1, String type2) {
				return commonSuperClass(type1, type2);
			}
		};
		writer.visit(52, 1, frameOwner.get(), null, "java/lang/Object", null);
		method.accept(new ClassBuilder(writer));
		writer.visitEnd();
		Instruction[] insns = new Instruction[frames.frames.length];
		int n = 0;
		for (Instruction insn = method.instructions.first; insn != null; insn = insn.next)
			if (insn.opcode >= 0) insns[n++] = insn;
		new org.objectweb.asm.ClassReader(writer.toByteArray()).accept(new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM7) {
			@Override
			public org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				return new org.objectweb.asm.MethodVisitor(org.objectweb.asm.Opcodes.ASM7) {
					int count;
					Object[] locals;
					Object[] stack;
					final java.util.Map<org.objectweb.asm.Label, Integer> labels = new java.util.HashMap<org.objectweb.asm.Label, Integer>();
					final java.util.List<Object[]> pending = new java.util.ArrayList<Object[]>();

					@Override
					public void visitLabel(org.objectweb.asm.Label label) {
						labels.put(label, count);
					}

					@Override
					public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stackValues) {
						locals = java.util.Arrays.copyOf(local, nLocal);
						stack = java.util.Arrays.copyOf(stackValues, nStack);
					}

					/**
					 * The frame before the instruction just visited goes to its slot.
					 */
					private void insn() {
						if (locals != null) {
							ObjectPair frame = new ObjectPair();
							frame.keys = locals;
							frame.values = stack;
							frames.frames[count] = frame;
							pending.add(locals);
							pending.add(stack);
							locals = null;
						}
						++count;
					}

					@Override public void visitInsn(int opcode) { insn(); }
					@Override public void visitIntInsn(int opcode, int operand) { insn(); }
					@Override public void visitVarInsn(int opcode, int var) { insn(); }
					@Override public void visitTypeInsn(int opcode, String type) { insn(); }
					@Override public void visitFieldInsn(int opcode, String owner, String name, String descriptor) { insn(); }
					@Override public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean itf) { insn(); }
					@Override public void visitInvokeDynamicInsn(String name, String descriptor, org.objectweb.asm.Handle handle, Object... arguments) { insn(); }
					@Override public void visitJumpInsn(int opcode, org.objectweb.asm.Label label) { insn(); }
					@Override public void visitLdcInsn(Object value) { insn(); }
					@Override public void visitIincInsn(int var, int increment) { insn(); }
					@Override public void visitTableSwitchInsn(int min, int max, org.objectweb.asm.Label dflt, org.objectweb.asm.Label... targets) { insn(); }
					@Override public void visitLookupSwitchInsn(org.objectweb.asm.Label dflt, int[] keys, org.objectweb.asm.Label[] targets) { insn(); }
					@Override public void visitMultiANewArrayInsn(String descriptor, int dimensions) { insn(); }

					/**
					 * A NEW's uninitialized value is the label in front of that NEW in the method.
					 */
					@Override
					public void visitEnd() {
						for (Object[] values : pending)
							for (int i = 0; i < values.length; ++i)
								if (values[i] instanceof org.objectweb.asm.Label) {
									Instruction target = insns[labels.get(values[i])];
									if (!(target.previous instanceof LabelNode)) AsmUtil.insertBefore(method.instructions, target, new LabelNode());
									values[i] = target.previous;
								}
					}
				};
			}
		}, org.objectweb.asm.ClassReader.EXPAND_FRAMES);
	}

	/**
	 * The nearest class both classes extend, from their class files; java/lang/Object when either
	 * is an interface.
	 */
	public static String commonSuperClass(String type1, String type2) {
		java.util.List<String> supers = new java.util.ArrayList<String>();
		for (String type = type1; type != null; type = classHeader(type, true)) supers.add(type);
		if (classHeader(type1, false) != null || classHeader(type2, false) != null) return "java/lang/Object";
		for (String type = type2; type != null; type = classHeader(type, true))
			if (supers.contains(type)) return type;
		return "java/lang/Object";
	}

	/**
	 * Puts the frames in the method, each in front of its instruction, as full frames; with
	 * removeOld the method's own frames go first.
	 */
	public static void applyFrames(MethodContext method, MethodFrames frames, boolean removeOld) {
		int j = 0;
		for (Instruction insn = method.instructions.first; insn != null;) {
			Instruction next = insn.next;
			if (insn instanceof FrameNode && removeOld) {
				AsmUtil.removeInsn(method.instructions, insn);
			} else if (insn.opcode >= 0) {
				ObjectPair frame = frames.frames[j++];
				if (frame != null)
					AsmUtil.insertBefore(method.instructions, insn, new FrameNode(0, frame.keys.length, frame.keys, frame.values.length, frame.values));
			}
			insn = next;
		}
	}

	/**
	 * The super class of a class (super true) from its class file, or whether it is an interface
	 * (super false: the name when it is one, else null).
	 */
	static String classHeader(String name, boolean superName) {
		byte[] bytes = AsmUtil.classBytes(name);
		if (bytes == null) return null;
		ClassConstantReader reader = new ClassConstantReader(bytes, 0, false);
		int header = reader.constantPoolEnd;
		if (!superName) return (readU2(reader, header) & 0x200) != 0 ? name : null;
		int index = readU2(reader, header + 4);
		if (index == 0) return null;
		int utf8 = reader.itemOffsets[readU2(reader, reader.itemOffsets[index])];
		return new String(reader.classBytes, utf8 + 2, readU2(reader, utf8), java.nio.charset.StandardCharsets.UTF_8);
	}

	// --- the module writer's constants (ClassInfoWriter): a CodeGenContext is a class's constant
	// pool, its entries hashed by tag and value in fieldTable (chained through next), the pool's
	// bytes in labels and the next free index in nextIndex. A constant is added once.

	public static ByteArrayBuffer putShort(ByteArrayBuffer buffer, int value) {
		return putBytes(buffer, (byte) (value >>> 8), (byte) value);
	}

	static ByteArrayBuffer putBytes(ByteArrayBuffer buffer, byte... bytes) {
		if (buffer.length + bytes.length > buffer.bytes.length)
			buffer.bytes = Arrays.copyOf(buffer.bytes, Math.max(2 * buffer.bytes.length, buffer.length + bytes.length));
		System.arraycopy(bytes, 0, buffer.bytes, buffer.length, bytes.length);
		buffer.length += bytes.length;
		return buffer;
	}

	public static int utf8Index(CodeGenContext context, String text) {
		return constant(context, 1, text).index;
	}

	public static PoolEntry classSymbol(CodeGenContext context, String internalName) {
		return constant(context, 7, internalName);
	}

	public static PoolEntry moduleSymbol(CodeGenContext context, String name) {
		return constant(context, 19, name);
	}

	public static PoolEntry packageSymbol(CodeGenContext context, String name) {
		return constant(context, 20, name);
	}

	/**
	 * The constant of the tag (1 = UTF-8 text, 7 = class, 19 = module, 20 = package) for the value,
	 * added at the pool's end when it is new; a class, module or package refers to its name's UTF-8
	 * constant.
	 */
	@SneakyThrows
	static PoolEntry constant(CodeGenContext context, int tag, String value) {
		int hash = (tag + value.hashCode()) & 0x7FFFFFFF;
		int bucket = hash % context.fieldTable.length;
		for (PoolEntry entry = context.fieldTable[bucket]; entry != null; entry = entry.next)
			if (entry.hash == hash && entry.tag == tag && entry.value.equals(value)) return entry;
		if (tag == 1) {
			java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
			// modified UTF-8 after its two-byte length, as class files hold it
			new java.io.DataOutputStream(text).writeUTF(value);
			putBytes(putBytes(context.labels, (byte) 1), text.toByteArray());
		} else {
			int nameIndex = utf8Index(context, value);
			putShort(putBytes(context.labels, (byte) tag), nameIndex);
		}
		PoolEntry entry = new PoolEntry(context.nextIndex++, tag, null, null, value, 0L, hash);
		entry.next = context.fieldTable[bucket];
		context.fieldTable[bucket] = entry;
		return entry;
	}

	// --- quirks the config disables (ConditionalTransform)

	static final java.util.Set<String> disabledQuirks = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public static boolean isDisabled(String quirk) {
		return disabledQuirks.contains(quirk);
	}

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	/**
	 * Notes that the patcher changed the class it visits (LaunchLoaderRemapVisitor).
	 */
	public static void markPatched(LaunchLoaderPatcher patcher) {
		patcher.loaderPatched = true;
	}

	/**
	 * The internal name an object type stands for.
	 */
	public static String internalNameOf(Descriptor type) {
		return type.descriptor.substring(type.offset, type.end);
	}

	/**
	 * The mapped name of a field, from the remapper's fields of its owner (sourceClasses: owner ->
	 * name -> mapped name); the name itself when it has none.
	 */
	public static String lookupField(MappingRemapper remapper, String owner, String name) {
		java.util.Map fields = (java.util.Map) remapper.sourceClasses.get(owner);
		Object mapped = fields != null ? fields.get(name) : null;
		return mapped != null ? (String) mapped : name;
	}

	/**
	 * The mapped name of a method, from the remapper's methods of its owner (methodNames: owner ->
	 * name and descriptor -> mapped name); the name itself when it has none.
	 */
	public static String lookupMethod(MappingRemapper remapper, String owner, String name, String descriptor) {
		java.util.Map methods = (java.util.Map) remapper.methodNames.get(owner);
		Object mapped = methods != null ? methods.get(name + descriptor) : null;
		return mapped != null ? (String) mapped : name;
	}

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	/**
	 * The multimap hook's access check. What it guards is not known; it lets every call through.
	 */
	public static void checkAccess() {
	}

	/** Bytes of an update check message signature (Ed25519). */
	public static int signatureLength() {
		return 64;
	}

	/**
	 * Whether signature is data's Ed25519 signature under the 32-byte public key; false when it is
	 * not or cannot be checked.
	 */
	public static boolean verifySignature(byte[] data, byte[] signature, byte[] publicKey) {
		try {
			byte[] encoded = new byte[44];
			// X.509 SubjectPublicKeyInfo header of an Ed25519 key
			byte[] header = { 0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00 };
			System.arraycopy(header, 0, encoded, 0, 12);
			System.arraycopy(publicKey, 0, encoded, 12, 32);
			java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
			verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
			verifier.update(data);
			return verifier.verify(signature);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the SHA-256 digest of the file into out (32 bytes) and returns out.
	 */
	@SneakyThrows
	public static byte[] hashFile(java.nio.file.Path file, byte[] out) {
		byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(java.nio.file.Files.readAllBytes(file));
		System.arraycopy(digest, 0, out, 0, digest.length);
		return out;
	}

	public static byte[] utf8Bytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	public static Object[] keysOf(IdentityObjectMap map) {
		return map.keyArray;
	}

	/**
	 * Moves nextIndex to the first occupied slot after lastIndex, or to the table length.
	 */
	public static void seekNext(IdentityMapIterator iterator) {
		iterator.nextIndex = AsmUtil.nextOccupied(iterator.table.keyArray, iterator.lastIndex);
	}

	public static Iterator keyIterator(KeySetView view) {
		return new IdentityMapKeyIterator(view.map);
	}

	public static int findSlot(ObjectHashSet set, Object key) {
		return AsmUtil.probe(set.table, key, false);
	}

	public static void rehash(ObjectHashSet set) {
		set.table = AsmUtil.doubled(set.table, null, false)[0];
	}

	/**
	 * Removes the element in slot index, moving the following ones back; false when the slot is
	 * empty.
	 */
	public static boolean removeAt(ObjectHashSet set, int index) {
		if (set.table[index] == null) return false;
		set.size--;
		AsmUtil.shiftBack(set.table, null, index, false);
		return true;
	}

	public static Object[] slots(ObjectHashSet set) {
		return set.table;
	}

	/**
	 * Moves position to the first occupied slot after index, or to the table length.
	 */
	public static void seekNext(ArrayBackedIterator iterator) {
		iterator.position = AsmUtil.nextOccupied(iterator.source.table, iterator.index);
	}

	public static ValueCodec keyCodec(BufferBackedMap map) {
		return map.keyHasher;
	}

	public static ValueCodec valueCodec(BufferBackedMap map) {
		return map.valueCodec;
	}

	public static ByteBuffer data(BufferBackedMap map) {
		return map.buffer;
	}

	public static int currentIndex(HashIterator iterator) {
		return iterator.index;
	}

	/**
	 * Steps past the current entry, its key then its value.
	 */
	public static void advance(HashIterator iterator) {
		ByteBuffer data = iterator.owner.buffer;
		int valueAt = iterator.index + iterator.owner.keyHasher.offset(data, iterator.index);
		iterator.index = valueAt + iterator.owner.valueCodec.offset(data, valueAt);
		iterator.pending--;
	}

	// the light engine's int FIFO

	public static void pushEntry(LightQueue queue, int entry) {
		int[] elements = queue.elements;
		elements[queue.tail] = entry;
		queue.tail = queue.tail + 1 & elements.length - 1;
		if (queue.tail == queue.head) {
			// full: unroll into an array of twice the length
			int[] grown = new int[elements.length << 1];
			int headRun = elements.length - queue.head;
			System.arraycopy(elements, queue.head, grown, 0, headRun);
			System.arraycopy(elements, 0, grown, headRun, queue.head);
			queue.elements = grown;
			queue.head = 0;
			queue.tail = elements.length;
		}
	}

	/**
	 * The oldest entry, removed, or -1 when the queue is empty.
	 */
	public static int pollEntry(LightQueue queue) {
		if (queue.head == queue.tail) return -1;
		int entry = queue.elements[queue.head];
		queue.head = queue.head + 1 & queue.elements.length - 1;
		return entry;
	}

	public static boolean isQueueEmpty(LightQueue queue) {
		return queue.head == queue.tail;
	}

	public static void clearQueue(LightQueue queue) {
		queue.head = queue.tail = 0;
	}

	public static RingBufferIterator queueIterator(LightQueue queue) {
		return new RingBufferIterator(queue);
	}

	public static int head(LightQueue queue) {
		return queue.head;
	}

	public static int tailOf(LightQueue queue) {
		return queue.tail;
	}

	public static int[] elements(LightQueue queue) {
		return queue.elements;
	}

	public static void setHead(LightQueue queue, int head) {
		queue.head = head;
	}

	public static void setTail(LightQueue queue, int tail) {
		queue.tail = tail;
	}

	public static void decrementTail(LightQueue queue) {
		queue.tail = queue.tail - 1 & queue.elements.length - 1;
	}

	// LongBitSet; lastIndex bounds the set bits, so clearing touches only the used words

	public static void setBit(LongBitSet set, int bit) {
		set.words[bit >>> 6] |= 1L << bit;
		if (bit > set.lastIndex) set.lastIndex = bit;
	}

	public static boolean checkBit(LongBitSet set, int bit) {
		return (set.words[bit >>> 6] & 1L << bit) != 0;
	}

	public static void clearBits(LongBitSet set) {
		if (set.lastIndex >= 0) Arrays.fill(set.words, 0, (set.lastIndex >>> 6) + 1, 0L);
		set.lastIndex = -1;
	}

	public static void setRange(LongBitSet set, int from, int to) {
		for (int bit = from; bit < to; bit++)
			setBit(set, bit);
	}

	public static void clearRange(LongBitSet set, int from, int to) {
		for (int bit = from; bit < to; bit++)
			set.words[bit >>> 6] &= ~(1L << bit);
	}

	/**
	 * set |= other
	 */
	public static void addAllBits(LongBitSet set, LongBitSet other) {
		for (int i = 0; i <= other.lastIndex >> 6; i++)
			set.words[i] |= other.words[i];
		if (other.lastIndex > set.lastIndex) set.lastIndex = other.lastIndex;
	}

	/**
	 * set &= ~other
	 */
	public static void removeAllBits(LongBitSet set, LongBitSet other) {
		int last = Math.min(set.lastIndex, other.lastIndex) >> 6;
		for (int i = 0; i <= last; i++)
			set.words[i] &= ~other.words[i];
	}

	public static void copyBits(LongBitSet set, LongBitSet source) {
		clearBits(set);
		if (source.lastIndex >= 0) System.arraycopy(source.words, 0, set.words, 0, (source.lastIndex >>> 6) + 1);
		set.lastIndex = source.lastIndex;
	}

	/**
	 * The first set bit at or after from, or -1.
	 */
	public static int nextSetBit(LongBitSet set, int from) {
		if (from > set.lastIndex) return -1;
		int word = from >>> 6;
		long bits = set.words[word] & -1L << from;
		int last = set.lastIndex >>> 6;
		while (bits == 0) {
			if (++word > last) return -1;
			bits = set.words[word];
		}
		return (word << 6) + Long.numberOfTrailingZeros(bits);
	}

	/**
	 * The last set bit at or before from, or -1.
	 */
	public static int previousSetBit(LongBitSet set, int from) {
		if (set.lastIndex < 0) return -1;
		if (from > set.lastIndex) from = set.lastIndex;
		int word = from >>> 6;
		long bits = set.words[word] & -1L >>> 63 - (from & 63);
		while (bits == 0) {
			if (--word < 0) return -1;
			bits = set.words[word];
		}
		return (word << 6) + 63 - Long.numberOfLeadingZeros(bits);
	}

	// AbstractIntListIterator's boxed operations

	public static Object nextOf(AbstractIntListIterator iterator) {
		return iterator.getEndIndex();
	}

	public static Object previousOf(AbstractIntListIterator iterator) {
		return iterator.getIndex();
	}

	public static void setAt(AbstractIntListIterator iterator, Integer value) {
		iterator.setIndex(value);
	}

	public static void addTo(AbstractIntListIterator iterator) {
		throw new UnsupportedOperationException();
	}

	public static Iterator intIterator(final IntList list) {
		return new Iterator() {
			private int index;

			@Override
			public boolean hasNext() {
				return index < list.size;
			}

			@Override
			public Object next() {
				if (index >= list.size) throw new NoSuchElementException();
				return list.elements[index++];
			}
		};
	}

	public static int floor(double value) {
		int truncated = (int) value;
		return value < truncated ? truncated - 1 : truncated;
	}

	public static int ceil(double value) {
		int truncated = (int) value;
		return value > truncated ? truncated + 1 : truncated;
	}

	public static int colorDelta(int delta) {
		return delta * delta;
	}

	/**
	 * The runtime name of a game method, given its owner and its name with descriptor; the game's
	 * names are used as they stand.
	 */
	public static String memberName(String owner, String nameAndDescriptor) {
		return nameAndDescriptor.substring(0, nameAndDescriptor.indexOf('('));
	}

	/**
	 * The first field of owner or its superclasses whose type is type, made accessible.
	 */
	public static Field findFieldOfType(Class owner, Class type) {
		for (Class c = owner; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		throw new IllegalArgumentException("no field of type " + type.getName() + " in " + owner.getName());
	}

	@SneakyThrows
	public static Object readField(Field field, Object owner) {
		return field.get(owner);
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	/**
	 * An int field's value of an object, read by reflection (private ones too).
	 */
	public static int getIntField(Class owner, String name, Object instance) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(instance);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("can't read " + owner.getName() + "." + name, e);
		}
	}

	/**
	 * Matrices are plain arrays of doubles: nothing to set up.
	 */
	public static void initMatrixSupport() {
	}

	/**
	 * A matrix's element at row and column (its values are column-major).
	 */
	public static double matrixElement(Matrix4x4 matrix, int row, int column) {
		return matrix.values[column * 4 + row];
	}

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * Enables the cap in the set; true when it was disabled.
	 */
	public static boolean enable(CapabilitySet caps, int cap) {
		if (caps.bits.get(cap)) return false;
		caps.bits.set(cap);
		return true;
	}

	/**
	 * Disables the cap in the set; true when it was enabled.
	 */
	public static boolean disable(CapabilitySet caps, int cap) {
		if (!caps.bits.get(cap)) return false;
		caps.bits.clear(cap);
		return true;
	}

	public static boolean isEnabled(CapabilitySet caps, int cap) {
		return caps.bits.get(cap);
	}

	public static Object getEntry(java.util.Map table, int key) {
		return table.get(key);
	}

	/**
	 * Returns the previous entry.
	 */
	public static Object putEntry(java.util.Map table, int key, Object value) {
		return table.put(key, value);
	}

	public static Object removeEntry(java.util.Map table, int key) {
		return table.remove(key);
	}

	public static boolean hasEntry(java.util.Map table, int key) {
		return table.containsKey(key);
	}

	/**
	 * Clamps to [0, 1], as GL does for depth values.
	 */
	public static double clamp(double value) {
		return value < 0.0 ? 0.0 : value > 1.0 ? 1.0 : value;
	}
}
