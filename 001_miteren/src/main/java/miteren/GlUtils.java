package miteren;

/**
 * Client-side helpers of the world, model and GL parts.
 */
public class GlUtils {

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	/**
	 * The client's setup when the mod's features are on, at each server start and connection
	 * (MiterenMod.init). What it sets up is not shown by the code; the client parts' steps go here:
	 * the section grid, as far as the render distance reaches (16 sections high), rebuilt again
	 * when the game's resources reload (ReloadHook).
	 */
	public static void initClient() {
		if (sectionGrid != null) return;
		sectionGrid = new SectionGrid(unnamed.c_3035.m_446().f_283.renderDistanceChunks, 16, (byte) 0);
		((unnamed.c_2099) unnamed.c_3035.m_446().m_2896()).m_4437(new ReloadHook());
	}

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	/**
	 * Gives a vertex format the next index in ItemRegistry.registry.
	 */
	public static void registerItem(Object format) {
		ItemRegistry.registry.put(format, ItemRegistry.registry.size());
	}

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// --- section rendering: the 3 by 3 chunks of a ChunkRegionCache

	/**
	 * The chunk holding block column (x, z), or null outside the 3 by 3 chunks or where none is
	 * loaded.
	 */
	public static unnamed.c_270 chunkAt(ChunkRegionCache cache, int x, int z) {
		int dx = (x >> 4) - cache.originX + 1, dz = (z >> 4) - cache.originZ + 1;
		return dx < 0 || dx > 2 || dz < 0 || dz > 2 ? null : cache.neighbors[dz * 3 + dx];
	}

	public static unnamed.c_270 chunkFor(ChunkRegionCache cache, unnamed.c_2126 pos) {
		return chunkAt(cache, pos.m_9215(), pos.m_146());
	}

	/**
	 * Sky (sky true) or block light at chunk-local (x, y, z); where no section is, full sky light
	 * at and above the height map and none below it.
	 */
	public static int chunkLight(unnamed.c_270 chunk, int x, int y, int z, boolean sky) {
		unnamed.c_1423 section = y >= 0 && y < 256 ? chunk.m_7751()[y >> 4] : null;
		if (section == null) return sky && y >= chunk.m_8403(x, z) ? 15 : 0;
		return sky ? section.m_3374(x, y & 15, z) : section.m_10376(x, y & 15, z);
	}

	/**
	 * The tile entity at pos, made as mode allows, or null.
	 */
	public static unnamed.c_2900 heightmapFor(ChunkRegionCache cache, unnamed.c_2126 pos, unnamed.c_2273 mode) {
		unnamed.c_270 chunk = chunkFor(cache, pos);
		return chunk == null ? null : chunk.getTileEntity(pos, mode);
	}

	public static unnamed.c_270 neighborChunk(ChunkRegionCache cache, int chunkX, int chunkZ) {
		return cache.chunkData.m_6088().m_10486(chunkX, chunkZ);
	}

	/**
	 * The state at (x, y, z): air (ClassCache.firstDefaultState) out of height range or over a
	 * missing chunk.
	 */
	public static unnamed.c_2135 stateAt(ChunkRegionCache cache, int x, int y, int z) {
		unnamed.c_270 chunk;
		if (y < 0 || y >= cache.maxY || (chunk = chunkAt(cache, x, z)) == null) return ClassCache.firstDefaultState;
		return chunk.m_4615(x, y, z);
	}

	// --- the client's section grid: a ring of side by side chunk columns (a chunk's column slot
	// is its coordinates modulo side), depth sections high; a section's slot is y * side * side +
	// its column's. Loaded chunks' sections wait in dirtyList; each tick they go to the worker
	// pool, which rebuilds them (AsyncTask, ModelHelper.execute) into syncedItems; the tick takes
	// the rebuilt sections from there into ready. A tick (WorldTickTask) runs with the client's
	// scheduled tasks after sections wait and after each rebuild.

	public static SectionGrid sectionGrid;

	private static int columnSlot(SectionGrid grid, unnamed.c_270 chunk) {
		return Math.floorMod(chunk.f_9958, grid.side) + Math.floorMod(chunk.f_7599, grid.side) * grid.side;
	}

	/**
	 * A client chunk came: its sections take its column's slots, to be rebuilt.
	 */
	public static void preProcess(unnamed.c_270 chunk) {
		SectionGrid grid = sectionGrid;
		if (grid == null) return;
		synchronized (grid) {
			int column = columnSlot(grid, chunk);
			grid.regions[column] = chunk;
			for (int y = 0; y < grid.depth; ++y) {
				int slot = y * grid.side * grid.side + column;
				AsyncTask task = grid.chunks[slot];
				if (task == null || !grid.dirtyList.contains(task)) {
					grid.chunks[slot] = task = new AsyncTask(grid, 1, 0);
					task.index = slot;
					grid.dirtyList.add(task);
				}
				task.target = chunk;
				grid.dirtyKeys.add(slot);
			}
		}
		unnamed.c_3035.m_446().m_4435(new WorldTickTask(grid));
	}

	/**
	 * A client chunk went: its sections leave the grid unless another chunk took the column.
	 */
	public static void postProcess(unnamed.c_270 chunk) {
		SectionGrid grid = sectionGrid;
		if (grid == null) return;
		synchronized (grid) {
			int column = columnSlot(grid, chunk);
			if (grid.regions[column] != chunk) return;
			grid.regions[column] = null;
			for (int y = 0; y < grid.depth; ++y) {
				int slot = y * grid.side * grid.side + column;
				grid.dirtyList.remove(grid.chunks[slot]);
				grid.dirtyKeys.remove(slot);
				grid.chunks[slot] = null;
			}
		}
	}

	/**
	 * Every section of the grid is rebuilt again (settings or resources changed).
	 */
	public static void refresh() {
		SectionGrid grid = sectionGrid;
		if (grid == null) return;
		synchronized (grid) {
			for (unnamed.c_270 chunk : grid.regions)
				if (chunk != null) preProcess(chunk);
		}
	}

	/**
	 * Hands the waiting sections to the worker pool and takes the rebuilt ones.
	 */
	public static void tickWorld(SectionGrid grid) {
		synchronized (grid) {
			for (Object task : grid.dirtyList) {
				grid.dirtyKeys.remove(((AsyncTask) task).index);
				WorkerExecutor.submitTask(WorkerExecutor.instance, (AsyncTask) task, ((AsyncTask) task).priority);
			}
			grid.dirtyList.clear();
		}
		synchronized (grid.syncedItems) {
			grid.ready.addAll(grid.syncedItems);
			grid.syncedItems.clear();
		}
	}

	// --- the section grid's buffers: a grid of mode 1 to 4 draws from buffer slots, 1 and 3 from
	// one arena, 2 and 4 from two; mode 0 from the default arena. Reserved sizes add up here.

	public static int reservedDefault, reservedPrimary, reservedSecondary;

	public static boolean usesSlots(SectionGrid grid) {
		return grid.mode != 0;
	}

	public static void reserveDefault(int size) {
		reservedDefault += size;
	}

	public static void reservePrimary(int size) {
		reservedPrimary += size;
	}

	public static void reserveSecondary(int size) {
		reservedSecondary += size;
	}

	/**
	 * The weights of a grid's task priorities (0 highest), halving per class.
	 */
	public static double[] createWeights() {
		return new double[] { 1.0, 0.5, 0.25 };
	}

	// --- baked models: the multipart/weighted view and the registry of baked models by name

	/**
	 * The part a composite takes its properties from: the first one.
	 */
	public static unnamed.c_287 getBase(CompositeModel view) {
		return view.parts[0];
	}

	/**
	 * The number a position's random seed picks weighted choices by, never negative.
	 */
	public static int hashKey(long seed) {
		return Math.abs((int) seed >> 16);
	}

	/**
	 * Key groups: a header (total weight << 32 | entry count), then one entry per choice (its
	 * cumulative weight << 32 | part index). Returns the part whose weight range holds hash modulo
	 * total (from the entry at start on), or -1 when the total is 0.
	 */
	public static int findIndex(long[] keys, int start, int total, int hash) {
		if (total <= 0) return -1;
		int pick = hash % total;
		for (int i = start; i < keys.length; ++i)
			if ((int) (keys[i] >>> 32) > pick) return (int) keys[i];
		return -1;
	}

	public static java.util.Set getKeys() {
		return ModelHelper.bakedModels.keySet();
	}

	public static java.util.Collection getValues() {
		return ModelHelper.bakedModels.values();
	}

	// --- model sources (ParameterSet), read from the model JSON:
	// title: the parent; mode: 1 ambient occlusion, 2 gui3d, 4 has its own elements;
	// tags/labels: texture variables and their values (null: only named by a face);
	// count: elements; weights: per element from, to, rotation origin (3 each) and angle, per face
	// its uv (NaN: from the element's bounds); indices: the display transforms (a header with a
	// nibble per view: 1 translation, 2 rotation, 4 scale; 3 ints each, as SkinnedModel reads
	// them), then per element: face mask | axis << 6 | rescale << 8 | no shade << 9;
	// times: per face: direction | cull face << 3 (7: none) | uv rotation << 6 | own uv << 8 |
	// texture tag << 9 | tint index + 1 << 32; data: records (nextEntry/readString), first the
	// parent, then the item overrides (pairs of property and value, then the model).
	// A blockstate source (toLocation; kind 1) keeps one record per model choice in data: its
	// variant with its weight, or (mode 1, multipart) one pair per alternative condition,
	// "k=v|w,k2=x".

	/**
	 * The end of the pairs of the record at the buffer's position, which it moves past the length.
	 */
	public static int nextEntry(java.nio.ByteBuffer buffer) {
		int length = buffer.getShort() & 0xFFFF;
		return buffer.position() + length;
	}

	public static String readString(java.nio.ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
		buffer.get(bytes);
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	private static void writeString(java.io.DataOutputStream out, String s) throws java.io.IOException {
		byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	/**
	 * A record: the pairs' length, the pairs (name, value) and the model.
	 */
	private static void writeRecord(java.io.DataOutputStream out, java.util.Map<String, Float> pairs, String model) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream pairOut = new java.io.DataOutputStream(bytes);
		for (java.util.Map.Entry<String, Float> pair : pairs.entrySet()) {
			writeString(pairOut, pair.getKey());
			pairOut.writeFloat(pair.getValue());
		}
		out.writeShort(bytes.size());
		bytes.writeTo(out);
		writeString(out, model);
	}

	private static String qualify(String name) {
		return name.indexOf(':') < 0 ? "minecraft:" + name : name;
	}

	private static final String[] FACES = { "down", "up", "north", "south", "west", "east" };

	private static float[] floats(com.google.gson.JsonElement array, int n, float scale) {
		float[] ret = new float[n];
		for (int i = 0; i < n; ++i) ret[i] = array.getAsJsonArray().get(i).getAsFloat() * scale;
		return ret;
	}

	/**
	 * A model source from the model's JSON.
	 */
	public static ParameterSet loadParameterSet(String json) throws java.io.IOException {
		com.google.gson.JsonObject root;
		try {
			root = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
			ParameterSet ps = new ParameterSet();
			ps.mode = (byte) ((!root.has("ambientocclusion") || root.get("ambientocclusion").getAsBoolean() ? 1 : 0)
					| (!root.has("gui3d") || root.get("gui3d").getAsBoolean() ? 2 : 0) | (root.has("elements") ? 4 : 0));
			java.util.List<String> tags = new java.util.ArrayList<>(), labels = new java.util.ArrayList<>();
			if (root.has("textures")) for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : root.getAsJsonObject("textures").entrySet()) {
				tags.add(e.getKey());
				labels.add(e.getValue().getAsString());
			}
			java.util.List<Integer> ints = new java.util.ArrayList<>();
			ints.add(0);
			if (root.has("display")) for (unnamed.c_1089 view : spriteTypes()) {
				com.google.gson.JsonObject d = root.getAsJsonObject("display").getAsJsonObject(view.key);
				if (d == null) continue;
				int nibble = 0;
				float[][] groups = { d.has("translation") ? floats(d.get("translation"), 3, 1 / 16.0F) : null,
						d.has("rotation") ? floats(d.get("rotation"), 3, (float) (-Math.PI / 180)) : null, d.has("scale") ? floats(d.get("scale"), 3, 1) : null };
				for (int g = 0; g < 3; ++g) {
					if (groups[g] == null) continue;
					nibble |= 1 << g;
					for (float f : groups[g]) ints.add(Float.floatToRawIntBits(f));
				}
				ints.set(0, ints.get(0) | nibble << (ModelHelper.partIndex(view) << 2));
			}
			java.util.List<Float> weights = new java.util.ArrayList<>();
			java.util.List<Long> times = new java.util.ArrayList<>();
			com.google.gson.JsonArray elements = root.has("elements") ? root.getAsJsonArray("elements") : new com.google.gson.JsonArray();
			for (com.google.gson.JsonElement e : elements) {
				com.google.gson.JsonObject element = e.getAsJsonObject();
				com.google.gson.JsonObject rotation = element.getAsJsonObject("rotation");
				for (float f : floats(element.get("from"), 3, 1)) weights.add(f);
				for (float f : floats(element.get("to"), 3, 1)) weights.add(f);
				for (float f : rotation != null ? floats(rotation.get("origin"), 3, 1) : new float[3]) weights.add(f);
				weights.add(rotation != null ? rotation.get("angle").getAsFloat() : 0);
				int mask = 0;
				com.google.gson.JsonObject faces = element.getAsJsonObject("faces");
				for (int dir = 0; dir < 6; ++dir) {
					com.google.gson.JsonObject face = faces.getAsJsonObject(FACES[dir]);
					if (face == null) continue;
					mask |= 1 << dir;
					for (float f : face.has("uv") ? floats(face.get("uv"), 4, 1) : new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN }) weights.add(f);
					String texture = face.get("texture").getAsString();
					String tag = texture.startsWith("#") ? texture.substring(1) : texture;
					int index = tags.indexOf(tag);
					if (index < 0) {
						tags.add(tag);
						labels.add(texture.startsWith("#") ? null : texture);
						index = tags.size() - 1;
					}
					int cull = face.has("cullface") ? java.util.Arrays.asList(FACES).indexOf(face.get("cullface").getAsString()) : 7;
					times.add(dir | (long) cull << 3 | (long) ((face.has("rotation") ? face.get("rotation").getAsInt() / 90 : 0) & 3) << 6 | (face.has("uv") ? 1L << 8 : 0)
							| (long) index << 9 | (long) ((face.has("tintindex") ? face.get("tintindex").getAsInt() : -1) + 1) << 32);
				}
				int axis = rotation != null ? "xyz".indexOf(rotation.get("axis").getAsString()) : 0;
				boolean rescale = rotation != null && rotation.has("rescale") && rotation.get("rescale").getAsBoolean();
				ints.add(mask | axis << 6 | (rescale ? 1 << 8 : 0) | (element.has("shade") && !element.get("shade").getAsBoolean() ? 1 << 9 : 0));
			}
			ps.count = elements.size();
			ps.title = root.has("parent") ? qualify(root.get("parent").getAsString()) : null;
			java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream out = new java.io.DataOutputStream(data);
			if (ps.title != null) writeRecord(out, java.util.Collections.emptyMap(), ps.title);
			if (root.has("overrides")) for (com.google.gson.JsonElement e : root.getAsJsonArray("overrides")) {
				java.util.Map<String, Float> predicate = new java.util.LinkedHashMap<>();
				for (java.util.Map.Entry<String, com.google.gson.JsonElement> p : e.getAsJsonObject().getAsJsonObject("predicate").entrySet())
					predicate.put(qualify(p.getKey()), p.getValue().getAsFloat());
				writeRecord(out, predicate, qualify(e.getAsJsonObject().get("model").getAsString()));
			}
			ps.data = data.size() == 0 ? null : data.toByteArray();
			ps.tags = tags.toArray(new String[0]);
			ps.labels = labels.toArray(new String[0]);
			ps.weights = new float[weights.size()];
			for (int i = 0; i < ps.weights.length; ++i) ps.weights[i] = weights.get(i);
			ps.times = new long[times.size()];
			for (int i = 0; i < ps.times.length; ++i) ps.times[i] = times.get(i);
			ps.indices = new int[ints.size()];
			for (int i = 0; i < ps.indices.length; ++i) ps.indices[i] = ints.get(i);
			return ps;
		} catch (RuntimeException e) {
			throw new java.io.IOException("bad model JSON", e);
		}
	}

	/**
	 * A blockstate source from the blockstate's JSON (see above).
	 */
	static ParameterSet loadBlockstate(String json) throws java.io.IOException {
		try {
			com.google.gson.JsonObject root = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
			ParameterSet ps = new ParameterSet();
			ps.kind = 1;
			java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream out = new java.io.DataOutputStream(data);
			if (root.has("multipart")) {
				ps.mode = 1;
				for (com.google.gson.JsonElement e : root.getAsJsonArray("multipart")) {
					com.google.gson.JsonObject part = e.getAsJsonObject();
					java.util.Map<String, Float> conditions = new java.util.LinkedHashMap<>();
					com.google.gson.JsonObject when = part.getAsJsonObject("when");
					if (when != null) for (com.google.gson.JsonElement alternative : when.has("OR") ? when.getAsJsonArray("OR") : java.util.Collections.singletonList((com.google.gson.JsonElement) when)) {
						StringBuilder condition = new StringBuilder();
						for (java.util.Map.Entry<String, com.google.gson.JsonElement> c : alternative.getAsJsonObject().entrySet())
							condition.append(condition.length() > 0 ? "," : "").append(c.getKey()).append('=').append(c.getValue().getAsString());
						conditions.put(condition.toString(), 0.0F);
					}
					for (com.google.gson.JsonElement apply : part.get("apply").isJsonArray() ? part.getAsJsonArray("apply") : java.util.Collections.singletonList(part.get("apply")))
						writeRecord(out, conditions, blockModel(apply.getAsJsonObject().get("model").getAsString()));
				}
			} else for (java.util.Map.Entry<String, com.google.gson.JsonElement> variant : root.getAsJsonObject("variants").entrySet()) {
				for (com.google.gson.JsonElement choice : variant.getValue().isJsonArray() ? variant.getValue().getAsJsonArray() : java.util.Collections.singletonList(variant.getValue())) {
					com.google.gson.JsonObject c = choice.getAsJsonObject();
					writeRecord(out, java.util.Collections.singletonMap(variant.getKey(), c.has("weight") ? c.get("weight").getAsFloat() : 1.0F), blockModel(c.get("model").getAsString()));
				}
			}
			ps.data = data.toByteArray();
			return ps;
		} catch (RuntimeException e) {
			throw new java.io.IOException("bad blockstate JSON", e);
		}
	}

	private static String blockModel(String name) {
		return qualify(name.indexOf('/') < 0 ? "block/" + name : name);
	}

	/**
	 * Adds the models a blockstate source gives the variant ("k=v,k2=w").
	 */
	public static void collectDependencies(ParameterSet blockstate, String variant, java.util.Set out) throws java.io.IOException {
		java.util.Map<String, String> properties = new java.util.HashMap<>();
		for (String property : variant.split(","))
			if (property.indexOf('=') > 0) properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(blockstate.data);
		while (buffer.hasRemaining()) {
			int end = nextEntry(buffer);
			boolean matches = buffer.position() == end;
			while (buffer.position() < end) {
				String condition = readString(buffer);
				buffer.getFloat();
				matches |= blockstate.mode == 1 ? conditionHolds(condition, properties) : condition.equals(variant);
			}
			String model = readString(buffer);
			if (matches) out.add(model);
		}
	}

	private static boolean conditionHolds(String condition, java.util.Map<String, String> properties) {
		for (String clause : condition.split(",")) {
			String value = properties.get(clause.substring(0, clause.indexOf('=')));
			if (value == null || !java.util.Arrays.asList(clause.substring(clause.indexOf('=') + 1).split("\\|")).contains(value)) return false;
		}
		return true;
	}

	/**
	 * Sets a texture variable (adding it when new).
	 */
	public static void setTexture(ParameterSet source, String key, String value) {
		int index = source.tags == null ? -1 : java.util.Arrays.asList(source.tags).indexOf(key);
		if (index < 0) {
			index = source.tags == null ? 0 : source.tags.length;
			source.tags = java.util.Arrays.copyOf(source.tags == null ? new String[0] : source.tags, index + 1);
			source.labels = java.util.Arrays.copyOf(source.labels == null ? new String[0] : source.labels, index + 1);
			source.tags[index] = key;
		}
		source.labels[index] = value;
	}

	/**
	 * The source and its parents, child first.
	 */
	private static java.util.List<ParameterSet> chain(ParameterSet source, String location) throws java.io.IOException {
		java.util.List<ParameterSet> chain = new java.util.ArrayList<>();
		for (ParameterSet s = source; chain.add(s) && s.title != null;) {
			if (chain.size() > 32) throw new java.io.IOException("parent loop in " + location);
			if ((s = ModelHelper.toSource(s.title)) == null) throw new java.io.IOException("missing parent of " + location);
		}
		return chain;
	}

	/**
	 * The texture a variable stands for, through the parents; references ('#') resolve from the
	 * child again; "missingno" when none.
	 */
	private static String resolveTexture(java.util.List<ParameterSet> chain, String key) {
		for (int depth = 0; depth < 16; ++depth) {
			String value = null;
			for (ParameterSet s : chain) {
				int index = s.tags == null ? -1 : java.util.Arrays.asList(s.tags).indexOf(key);
				if (index >= 0 && s.labels[index] != null) {
					value = s.labels[index];
					break;
				}
			}
			if (value == null) return key.indexOf('/') >= 0 ? qualify(key) : "missingno";
			if (!value.startsWith("#")) return qualify(value);
			key = value.substring(1);
		}
		return "missingno";
	}

	private static ParameterSet withElements(java.util.List<ParameterSet> chain) {
		for (ParameterSet s : chain)
			if ((s.mode & 4) != 0) return s;
		return chain.get(chain.size() - 1);
	}

	/**
	 * The textures the model's faces and particle use; of a blockstate source, those of the
	 * variant's models (location "namespace:path#variant").
	 */
	public static void collectTextures(ModelHelper helper, ParameterSet source, String location, java.util.Set out) throws java.io.IOException {
		if (source.kind == 1) {
			java.util.Set models = new java.util.LinkedHashSet();
			collectDependencies(source, location.substring(location.indexOf('#') + 1), models);
			for (Object model : models) {
				ParameterSet s = ModelHelper.toSource((String) model);
				if (s == null) throw new java.io.IOException("missing model " + model + " of " + location);
				collectTextures(helper, s, (String) model, out);
			}
			return;
		}
		java.util.List<ParameterSet> chain = chain(source, location);
		ParameterSet elements = withElements(chain);
		for (long face : elements.times == null ? new long[0] : elements.times)
			out.add(resolveTexture(chain, elements.tags[(int) (face >>> 9 & 0xFFFF)]));
		out.add(resolveTexture(chain, "particle"));
	}

	static final float[][] CORNERS = {
			// per face: the 4 vertices as (x, y, z) picks of the box (0: min, 1: max), uv corners
			// (u0,v0), (u0,v1), (u1,v1), (u1,v0) in that order
			{ 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1 }, { 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0 }, { 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0 },
			{ 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1 }, { 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1 }, { 1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0 } };

	/**
	 * A face's uv from the element's bounds (0 to 16).
	 */
	private static float[] defaultUv(int face, float[] from, float[] to) {
		switch (face) {
		case 0: return new float[] { from[0], 16 - to[2], to[0], 16 - from[2] };
		case 1: return new float[] { from[0], from[2], to[0], to[2] };
		case 2: return new float[] { 16 - to[0], 16 - to[1], 16 - from[0], 16 - from[1] };
		case 3: return new float[] { from[0], 16 - to[1], to[0], 16 - from[1] };
		case 4: return new float[] { from[2], 16 - to[1], to[2], 16 - from[1] };
		default: return new float[] { 16 - to[2], 16 - to[1], 16 - from[2], 16 - from[1] };
		}
	}

	/**
	 * The direction closest to (x, y, z).
	 */
	private static int nearestFace(float x, float y, float z) {
		float ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
		return ay >= ax && ay >= az ? (y < 0 ? 0 : 1) : az >= ax ? (z < 0 ? 2 : 3) : (x < 0 ? 4 : 5);
	}

	/**
	 * Bakes a model source: every face of the elements (from the nearest source with elements) as
	 * a quad of 4 vertices (position 0 to 1 after the element's rotation and the state's root
	 * transformation, white, the sprite's u and v), listed by its cull face turned by the state;
	 * the view transforms, the item overrides and the particle sprite. A null getter takes sprites
	 * from the block atlas.
	 */
	public static unnamed.c_287 bake(ModelHelper helper, ParameterSet source, String location, net.minecraftforge.common.model.IModelState state, java.util.function.Function getter)
			throws java.io.IOException {
		java.util.List<ParameterSet> chain = chain(source, location);
		ParameterSet elements = withElements(chain);
		java.util.function.Function sprites = getter != null ? getter : name -> unnamed.c_3035.m_446().getTextureMapBlocks().getAtlasSprite(name.toString());
		Object root = state == null ? null : state.apply(java.util.Optional.empty()).orElse(null);
		javax.vecmath.Matrix4f matrix = root instanceof net.minecraftforge.common.model.ITransformation ? ((net.minecraftforge.common.model.ITransformation) root).getMatrix() : null;
		java.util.List<int[]>[] lists = new java.util.List[7];
		for (int i = 0; i < 7; ++i) lists[i] = new java.util.ArrayList<>();
		boolean shade = false;
		int w = 0, t = 0;
		for (int e = 0; e < elements.count; ++e) {
			float[] from = java.util.Arrays.copyOfRange(elements.weights, w, w + 3), to = java.util.Arrays.copyOfRange(elements.weights, w + 3, w + 6);
			float[] origin = java.util.Arrays.copyOfRange(elements.weights, w + 6, w + 9);
			float angle = (float) Math.toRadians(elements.weights[w + 9]);
			w += 10;
			int flags = elements.indices[1 + 3 * Integer.bitCount(elements.indices[0]) + e];
			int axis = flags >> 6 & 3;
			float scale = (flags & 256) != 0 && angle != 0 ? 1 / (float) Math.cos(angle) : 1;
			shade |= (flags & 512) == 0;
			for (int f = 0; f < 6; ++f) {
				if ((flags & 1 << f) == 0) continue;
				long face = elements.times[t++];
				float[] uv = (face & 256) != 0 ? java.util.Arrays.copyOfRange(elements.weights, w, w + 4) : defaultUv(f, from, to);
				w += 4;
				unnamed.c_376 sprite = (unnamed.c_376) sprites.apply(new unnamed.c_3090(resolveTexture(chain, elements.tags[(int) (face >>> 9 & 0xFFFF)])));
				int turn = (int) (face >>> 6 & 3);
				int[] quad = new int[25];
				float[][] at = new float[4][];
				for (int v = 0; v < 4; ++v) {
					float[] p = new float[3];
					for (int c = 0; c < 3; ++c) p[c] = (CORNERS[f][v * 3 + c] == 0 ? from[c] : to[c]) - origin[c];
					if (angle != 0) {
						int a = (axis + 1) % 3, b = (axis + 2) % 3;
						float pa = p[a], pb = p[b];
						p[a] = (pa * (float) Math.cos(angle) - pb * (float) Math.sin(angle)) * scale;
						p[b] = (pa * (float) Math.sin(angle) + pb * (float) Math.cos(angle)) * scale;
					}
					javax.vecmath.Point3f point = new javax.vecmath.Point3f((p[0] + origin[0]) / 16, (p[1] + origin[1]) / 16, (p[2] + origin[2]) / 16);
					if (matrix != null) matrix.transform(point);
					at[v] = new float[] { point.x, point.y, point.z };
					int corner = (v + turn) & 3;
					quad[1 + v * 6] = Float.floatToRawIntBits(point.x);
					quad[2 + v * 6] = Float.floatToRawIntBits(point.y);
					quad[3 + v * 6] = Float.floatToRawIntBits(point.z);
					quad[4 + v * 6] = -1;
					quad[5 + v * 6] = Float.floatToRawIntBits(sprite.getInterpolatedU(corner < 2 ? uv[0] : uv[2]));
					quad[6 + v * 6] = Float.floatToRawIntBits(sprite.getInterpolatedV(corner == 0 || corner == 3 ? uv[1] : uv[3]));
				}
				// the quad looks along the normal of its first corners
				float ax = at[1][0] - at[0][0], ay = at[1][1] - at[0][1], az = at[1][2] - at[0][2];
				float bx = at[2][0] - at[1][0], by = at[2][1] - at[1][1], bz = at[2][2] - at[1][2];
				int facing = nearestFace(ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx);
				int cull = (int) (face >>> 3 & 7);
				if (cull < 6 && matrix != null) {
					unnamed.c_1439 d = unnamed.c_1439.f_4216[cull];
					javax.vecmath.Vector3f dir = new javax.vecmath.Vector3f(d.m_3483(), d.m_5729(), d.m_2186());
					matrix.transform(dir);
					cull = nearestFace(dir.x, dir.y, dir.z);
				}
				quad[0] = facing | ((flags & 512) == 0 ? 8 : 0) | (int) (face >>> 32) << 4;
				lists[cull < 6 ? cull : 6].add(quad);
			}
		}
		int[] baked = new int[3];
		java.util.List<Integer> all = new java.util.ArrayList<>();
		for (int i = 0; i < 7; ++i) {
			baked[i / 3] |= lists[i].size() << (i % 3) * 10;
			for (int[] quad : lists[i])
				for (int v : quad) all.add(v);
		}
		int[] bakedData = java.util.Arrays.copyOf(baked, 3 + all.size());
		for (int i = 0; i < all.size(); ++i) bakedData[3 + i] = all.get(i);
		// view transforms: each view from the nearest source that has it
		int header = 0;
		java.util.List<Integer> transforms = new java.util.ArrayList<>();
		for (int view = 0; view < 8; ++view) {
			for (ParameterSet s : chain) {
				int nibble = s.indices[0] >>> (view << 2) & 15;
				if (nibble == 0) continue;
				int at = 1 + 3 * Integer.bitCount(s.indices[0] & (1 << (view << 2)) - 1);
				for (int i = 0; i < 3 * Integer.bitCount(nibble); ++i) transforms.add(s.indices[at + i]);
				header |= nibble << (view << 2);
				break;
			}
		}
		int[] transformData = null;
		if (header != 0) {
			transformData = new int[1 + transforms.size()];
			transformData[0] = header;
			for (int i = 0; i < transforms.size(); ++i) transformData[1 + i] = transforms.get(i);
		}
		byte[] overrides = null;
		if (source.data != null) {
			java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(source.data);
			if (source.title != null) buffer.position(nextEntry(buffer)).position(buffer.position() + 2 + (buffer.getShort(buffer.position()) & 0xFFFF));
			if (buffer.hasRemaining()) overrides = java.util.Arrays.copyOfRange(source.data, buffer.position(), source.data.length);
		}
		boolean ambientOcclusion = (chain.get(chain.size() - 1).mode & 1) != 0;
		return new SkinnedModel(bakedData, shade, ambientOcclusion, (source.mode & 2) != 0, false, (unnamed.c_376) sprites.apply(new unnamed.c_3090(resolveTexture(chain, "particle"))),
				transformData, overrides, null);
	}

	/**
	 * Before the first bake: no models.
	 */
	public static Object initialState() {
		return java.util.Collections.emptyMap();
	}

	/**
	 * The eight item views, in c_1944's order.
	 */
	public static unnamed.c_1089[] spriteTypes() {
		return java.util.Arrays.copyOfRange(unnamed.c_1089.values(), 1, 9);
	}

	/**
	 * The game's model manager reloaded: its missing model (its field of the baked model type) is
	 * what a core model that fails to bake gives (Registry.current).
	 */
	public static void modelsReloaded(unnamed.c_2412 manager) {
		Registry.current = (unnamed.c_287) GLStateUtil.readField(GLStateUtil.findFieldOfType(unnamed.c_2412.class, unnamed.c_287.class), manager);
	}

	// --- item quads: the game's item renderer and block renderer take a model's quads through the
	// render hook (ClientBridge.impl) into the shared quad buffer, and from there into their buffer

	/**
	 * An item model's quads, the tinted ones in the stack's color when color is -1.
	 */
	public static void putItemQuads(unnamed.c_2413 renderer, unnamed.c_967 buffer, unnamed.c_287 model, int color, unnamed.c_2672 stack) {
		ClientBridge.impl.addQuadsWithColor(model, color == -1 && stack != null, stack, color, ModelRenderConstants.matrixStack);
		putQuads(buffer, ModelRenderConstants.matrixStack);
	}

	/**
	 * A block model's quads in color, the tinted ones in tintedColor.
	 */
	public static void putModelQuads(unnamed.c_184 renderer, unnamed.c_967 buffer, unnamed.c_2135 state, unnamed.c_287 model, int color, int tintedColor) {
		ClientBridge.impl.addQuads(state, model, color, tintedColor, ModelRenderConstants.matrixStack);
		putQuads(buffer, ModelRenderConstants.matrixStack);
	}

	private static void putQuads(unnamed.c_967 buffer, BufferPair quads) {
		int[] data = new int[quads.intBuffer.position()];
		((java.nio.IntBuffer) quads.intBuffer.flip()).get(data);
		quads.intBuffer.clear();
		buffer.m_1979(data);
	}

	// --- tables, matrices and slots the holders (LightTables, MatrixConstants, MotionState,
	// ResourceDescriptor) take when they are made

	static final float[][] lightTables = new float[3][];

	/**
	 * Registers a light lookup table under its slot (0 to 2); its address is the slot.
	 */
	public static long tableAddress(int slot, float[] table) {
		lightTables[slot] = table;
		return slot;
	}

	/**
	 * The current modelview (projection: the projection) matrix of this thread's context, column
	 * major.
	 */
	public static double[] matrixValues(boolean projection) {
		ContextState state = GLDispatch.currentState();
		Matrix4dBuffer stack = projection ? state.projection : state.modelview;
		return java.util.Arrays.copyOfRange(stack.data, stack.offset, stack.offset + 16);
	}

	/**
	 * The motion states' cache: empty, as nothing in the code fills it.
	 */
	public static MotionState[] createCache() {
		return new MotionState[0];
	}

	static final java.util.List descriptorSlots = new java.util.ArrayList();

	/**
	 * The descriptor takes slot, or the next free one when slot is negative; returns the slot it
	 * took.
	 */
	public static int allocateSlot(Object descriptor, int slot) {
		synchronized (descriptorSlots) {
			if (slot < 0 && (slot = descriptorSlots.indexOf(null)) < 0) slot = descriptorSlots.size();
			while (descriptorSlots.size() <= slot) descriptorSlots.add(null);
			descriptorSlots.set(slot, descriptor);
			return slot;
		}
	}

	/**
	 * Makes the slots taken so far visible to every thread (the slot table's lock is taken and
	 * let go).
	 */
	public static void flush() {
		synchronized (descriptorSlots) {
		}
	}

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * A vertex color as the builders store it: red in the lowest byte, so that a little-endian int
	 * write lays out red, green, blue, alpha (ByteOrderCheck reverses it on big-endian machines).
	 */
	public static int packRgba(int red, int green, int blue, int alpha) {
		return (alpha & 255) << 24 | (blue & 255) << 16 | (green & 255) << 8 | red & 255;
	}

	/**
	 * As packRgba without alpha, from 0..1 components.
	 */
	public static int packRgb(float red, float green, float blue) {
		return packRgba((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), 0) & 0xFFFFFF;
	}

	/**
	 * Scales the red, green and blue of a stored color, keeping its alpha.
	 */
	public static int multiplyColor(int stored, float red, float green, float blue) {
		int color = ByteOrderCheck.assertionsOff ? Integer.reverseBytes(stored) : stored;
		color = color & 0xFF000000 | packRgba((int) ((color & 255) * red), (int) ((color >> 8 & 255) * green), (int) ((color >> 16 & 255) * blue), 0) & 0xFFFFFF;
		return ByteOrderCheck.assertionsOff ? Integer.reverseBytes(color) : color;
	}

	/**
	 * The layout VertexBuilder uses for a format: the stride in ints (>= 0) when every element is
	 * one of the int-sized kinds its int writers produce (3 float position, 4 unsigned byte color, 2
	 * float texture, 2 short lightmap, 3 byte normal plus 1 padding byte), else minus the stride in
	 * bytes; Integer.MIN_VALUE when the format does not start with the position.
	 */
	public static int computeStride(unnamed.c_901 format) {
		int count = format.getElementCount();
		if (count == 0 || format.m_327(0).m_3357() != unnamed.c_1774.f_5337) return Integer.MIN_VALUE;
		boolean ints = true;
		for (int i = 0; i < count && ints; i++) {
			unnamed.c_661 element = format.m_327(i);
			unnamed.c_1774 usage = element.m_3357();
			unnamed.c_661.EnumType type = element.m_3722();
			int components = element.getCount();
			if (usage == unnamed.c_1774.f_5337) ints = type == unnamed.c_661.EnumType.f_10051 && components == 3;
			else if (usage == unnamed.c_1774.f_10470) ints = type == unnamed.c_661.EnumType.f_8393 && components == 4;
			else if (usage == unnamed.c_1774.f_10176) ints = element.m_4722() == 0 ? type == unnamed.c_661.EnumType.f_10051 && components == 2 : type == unnamed.c_661.EnumType.f_8926 && components == 2;
			else if (usage == unnamed.c_1774.f_5763) ints = type == unnamed.c_661.EnumType.f_5482 && components == 3 && i + 1 < count && format.m_327(++i).m_3357() == unnamed.c_1774.f_1627 && format.m_327(i).getSize() == 1;
			else ints = false;
		}
		return ints ? format.getSize() >> 2 : -format.getSize();
	}

	/**
	 * The translucency sort: reorders the quads (4 vertices of strideBytes each, float position
	 * first) farthest first from (x, y, z).
	 */
	public static void translatePositions(java.nio.IntBuffer data, int quads, int strideBytes, double x, double y, double z) {
		int stride = strideBytes >> 2;
		int quadInts = stride << 2;
		float[] distances = new float[quads];
		Integer[] order = new Integer[quads];
		for (int quad = 0; quad < quads; quad++) {
			double cx = 0, cy = 0, cz = 0;
			for (int vertex = 0; vertex < 4; vertex++) {
				int at = quad * quadInts + vertex * stride;
				cx += Float.intBitsToFloat(data.get(at));
				cy += Float.intBitsToFloat(data.get(at + 1));
				cz += Float.intBitsToFloat(data.get(at + 2));
			}
			cx = cx * 0.25 - x;
			cy = cy * 0.25 - y;
			cz = cz * 0.25 - z;
			distances[quad] = (float) (cx * cx + cy * cy + cz * cz);
			order[quad] = quad;
		}
		java.util.Arrays.sort(order, (a, b) -> Float.compare(distances[b], distances[a]));
		int[] sorted = new int[quads * quadInts];
		for (int quad = 0; quad < quads; quad++) {
			for (int i = 0; i < quadInts; i++) sorted[quad * quadInts + i] = data.get(order[quad] * quadInts + i);
		}
		for (int i = 0; i < sorted.length; i++) data.put(i, sorted[i]);
	}

	/**
	 * Text: glyph quads (position, texture) are batched in UnicodeFontRenderer's shared buffer and
	 * drawn when the bound sheet or the color changes, or the batch ends.
	 */
	private static final unnamed.c_901 glyphFormat = new unnamed.c_901(new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_5337, 3),
			new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_10176, 2));
	private static int textColor;

	public static void beginBatch() {
		UnicodeFontRenderer.sharedBuffer.m_8913(7, glyphFormat);
		textColor = 0;
	}

	public static void addVertex(float x, float y, float u, float v) {
		UnicodeFontRenderer.sharedBuffer.m_1156(x, y, 0.0).m_2163(u, v).m_8123();
	}

	public static void flushQuads() {
		unnamed.c_967 buffer = UnicodeFontRenderer.sharedBuffer;
		if (buffer.m_3271() == 0) return;
		buffer.m_4462();
		UnicodeFontRenderer.sharedCache.draw(buffer);
		buffer.m_8913(7, glyphFormat);
	}

	public static void endBatch() {
		flushQuads();
		UnicodeFontRenderer.sharedBuffer.m_4462();
	}

	/**
	 * The legacy sheet's cell of the char: printable ASCII, else -1 (drawn from a unicode page).
	 */
	public static int glyphIndex(char c) {
		return c >= ' ' && c < 127 ? c : -1;
	}

	private static void textColor(int argb) {
		if (argb == textColor) return;
		flushQuads();
		textColor = argb;
		GLCommands.color4f((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
	}

	/**
	 * Queues the glyphs of one pass of UnicodeFontRenderer.m_142 and returns the x it ends at. The
	 * shadow pass is a quarter as bright. After the section sign: 0-9 and a-f pick one of the 16
	 * text colors, k draws random chars of the same width, o slants, r resets.
	 */
	public static float renderString(UnicodeFontRenderer renderer, String text, float x, float y, int color, boolean shadow) {
		int base = shadow ? (color & 0xFCFCFC) >> 2 | color & 0xFF000000 : color;
		textColor(base);
		boolean random = false;
		boolean slanted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == 167 && i + 1 < text.length()) {
				int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
				if (code >= 0 && code < 16) {
					random = slanted = false;
					int bright = (code >> 3) * 85;
					int rgb = ((code >> 2 & 1) * 170 + bright) << 16 | ((code >> 1 & 1) * 170 + bright) << 8 | (code & 1) * 170 + bright;
					textColor(color & 0xFF000000 | (shadow ? (rgb & 0xFCFCFC) >> 2 : rgb));
				} else if (code == 16) {
					random = true;
				} else if (code == 20) {
					slanted = true;
				} else if (code == 21) {
					random = slanted = false;
					textColor(base);
				}
				continue;
			}
			int index = glyphIndex(c);
			if (random && index != -1) index = UnicodeFontRenderer.findSimilarWidthIndex(renderer, index);
			if (c == ' ') x += 4;
			else if (index != -1 && !renderer.m_8790()) x += UnicodeFontRenderer.drawLegacyGlyph(renderer, index, x, y, slanted);
			else x += UnicodeFontRenderer.drawUnicodeGlyph(renderer, c, x, y, slanted);
		}
		return x;
	}

	/**
	 * The font renderer the game's client makes: the batched one (its construction in the client is
	 * redirected here).
	 */
	public static unnamed.c_2392 newFontRenderer(unnamed.c_355 settings, unnamed.c_3090 location, unnamed.c_3275 textures, boolean unicode,
			unnamed.c_3035 client) {
		return new UnicodeFontRenderer(settings, location, textures, unicode);
	}
}
