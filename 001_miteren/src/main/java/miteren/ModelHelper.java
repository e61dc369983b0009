package miteren;

/**
 * Helpers of the model and section-rendering code: static members, and the per-thread instance
 * with its options.
 */
public class ModelHelper {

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

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// --- a blockstate variant's options, filled per thread (Registry.local) before its model is
	// baked: Forge's custom data, texture pairs (a null value: none), flags (256 smooth lighting,
	// 1024 gui3d) and its transforms: per view (layerMask: views with their own transform, their
	// groups in transformData's header nibbles) and of the whole model (uvLockFlags: its groups,
	// after the views' ints), as BakedModelState reads them.

	public final java.util.Map customData = new java.util.LinkedHashMap();
	public int textureCount;
	public String[] textureKeys = new String[8];
	public String[] textureValues = new String[8];
	public int flags = 256 | 1024;
	public byte layerMask;
	public byte uvLockFlags;
	public int[] transformData = new int[SpriteTable.quadBufferSize];

	/**
	 * Of texture pairs with the same key only the last stays (the earlier values become null).
	 */
	public static void prepare(ModelHelper options) {
		int count = Math.min(options.textureCount, options.textureValues.length);
		for (int i = 0; i < count; ++i)
			for (int j = i + 1; j < count; ++j)
				if (options.textureValues[j] != null && options.textureKeys[j].equals(options.textureKeys[i])) options.textureValues[i] = null;
	}

	// --- transforms: a header with a nibble per view (1 translation, 2 left rotation, 4 scale,
	// 8 right rotation), then 3 ints (float bits) per group: translation in blocks, rotations as
	// negated radians about x, then y, then z, scale; then the root groups (flags as the nibble).

	/**
	 * The ints transforms with this header and these root groups take.
	 */
	public static int stateMask(int header, byte rootGroups) {
		return 1 + 3 * (Integer.bitCount(header) + Integer.bitCount(rootGroups & 15));
	}

	/**
	 * Checks the length of transform data (or, with allowLonger, that it is not shorter) and that
	 * its values are numbers (or, with allowNonFinite, any floats).
	 */
	public static void validate(int[] data, byte rootGroups, boolean allowLonger, boolean allowNonFinite) {
		int length = stateMask(data[0], rootGroups);
		if (data.length < length || !allowLonger && data.length != length) throw new IllegalArgumentException("transform data of " + data.length + " ints, " + length + " expected");
		if (!allowNonFinite) for (int i = 1; i < length; ++i)
			if (Float.isNaN(Float.intBitsToFloat(data[i])) || Float.isInfinite(Float.intBitsToFloat(data[i]))) throw new IllegalArgumentException("transform value " + i + " is not a number");
	}

	/**
	 * A view's slot: 0 to 7.
	 */
	public static int partIndex(unnamed.c_1089 view) {
		return view.ordinal() - 1;
	}

	private static void rotate(double[] m, float ax, float ay, float az, double[] tmp) {
		double[] angles = { -ax, -ay, -az };
		for (int axis = 0; axis < 3; ++axis) {
			if (angles[axis] == 0) continue;
			double c = Math.cos(angles[axis]), s = Math.sin(angles[axis]);
			java.util.Arrays.fill(tmp, 0);
			tmp[15] = 1;
			tmp[axis * 5] = 1;
			int a = (axis + 1) % 3, b = (axis + 2) % 3;
			tmp[a * 5] = c;
			tmp[b * 5] = c;
			tmp[a * 4 + b] = s;
			tmp[b * 4 + a] = -s;
			multiply(m, tmp);
		}
	}

	/**
	 * m = m * n (column-major).
	 */
	private static void multiply(double[] m, double[] n) {
		double[] r = new double[16];
		for (int col = 0; col < 4; ++col)
			for (int row = 0; row < 4; ++row)
				for (int k = 0; k < 4; ++k) r[col * 4 + row] += m[k * 4 + row] * n[col * 4 + k];
		System.arraycopy(r, 0, m, 0, 16);
	}

	/**
	 * The matrix (column-major; with transpose, row-major) of the groups at offset: translation,
	 * then left rotation, scale and right rotation; null without groups. Written into out (a new
	 * buffer when null), composed in the two scratch matrices (new ones when null).
	 */
	public static java.nio.DoubleBuffer buildMatrix(int[] data, int offset, byte groups, boolean transpose, java.nio.DoubleBuffer out, Matrix4x4 matrix, Matrix4x4 scratch) {
		if ((groups & 15) == 0) return null;
		double[] m = (matrix != null ? matrix : new Matrix4x4()).values;
		double[] tmp = (scratch != null ? scratch : new Matrix4x4()).values;
		System.arraycopy(Matrix4x4.IDENTITY, 0, m, 0, 16);
		float[] v = new float[3];
		for (int group = 0; group < 4; ++group) {
			if ((groups & 1 << group) == 0) continue;
			for (int i = 0; i < 3; ++i) v[i] = Float.intBitsToFloat(data[offset++]);
			if (group == 0) {
				m[12] += v[0];
				m[13] += v[1];
				m[14] += v[2];
			} else if (group == 2) {
				System.arraycopy(Matrix4x4.IDENTITY, 0, tmp, 0, 16);
				tmp[0] = v[0];
				tmp[5] = v[1];
				tmp[10] = v[2];
				multiply(m, tmp);
			} else rotate(m, v[0], v[1], v[2], tmp);
		}
		if (out == null) out = java.nio.DoubleBuffer.allocate(16);
		for (int i = 0; i < 16; ++i) out.put(i, transpose ? m[(i & 3) * 4 + (i >> 2)] : m[i]);
		return out;
	}

	/**
	 * The matrix of a view's own transform (see buildMatrix); null without one.
	 */
	public static java.nio.DoubleBuffer buildPartMatrix(int[] data, unnamed.c_1089 view, boolean transpose, java.nio.DoubleBuffer out, Matrix4x4 matrix, Matrix4x4 scratch) {
		if (data == null || view == unnamed.c_1089.f_11053) return null;
		int shift = partIndex(view) << 2;
		return buildMatrix(data, 1 + 3 * Integer.bitCount(data[0] & (1 << shift) - 1), (byte) (data[0] >>> shift & 15), transpose, out, matrix, scratch);
	}

	// --- baked models by name, and their sources

	static final java.util.Map bakedModels = new OpenHashMap();

	public static unnamed.c_287 bakedFor(String name) {
		return (unnamed.c_287) bakedModels.get(name);
	}

	public static void cacheModel(String name, unnamed.c_287 model) {
		bakedModels.put(name, model);
	}

	/**
	 * A model's name: "namespace:path".
	 */
	public static boolean isValidName(String name) {
		return name.indexOf(':') > 0 && name.indexOf('#') < 0;
	}

	/**
	 * A variant's name: "namespace:path#variant".
	 */
	public static boolean isLocatedName(String name) {
		return name.indexOf(':') > 0 && name.indexOf('#') > name.indexOf(':');
	}

	private static String readResource(String namespace, String path) {
		try (java.io.InputStream in = unnamed.c_3035.m_446().m_2896().m_7864(new unnamed.c_3090(namespace + ":" + path)).m_8431()) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
			return new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * The source of a model by name (the builtin ones from Registry), from its JSON
	 * (assets/namespace/models/path.json); null when there is none or it can't be read.
	 */
	public static ParameterSet toSource(String name) {
		switch (name) {
		case "minecraft:builtin/missing":
			return Registry.secondary;
		case "minecraft:builtin/generated":
			return Registry.primary;
		case "minecraft:builtin/entity":
			return Registry.tertiary;
		}
		String json = readResource(name.substring(0, name.indexOf(':')), "models/" + name.substring(name.indexOf(':') + 1) + ".json");
		try {
			return json == null ? null : GlUtils.loadParameterSet(json);
		} catch (java.io.IOException e) {
			AsmUtil.logWarning(LoadPhase.MODEL, "Can't read model %s", name, e);
			return null;
		}
	}

	/**
	 * The source of a block model as the game read it: the source of its name (or a child of its
	 * parent), with its textures and flags.
	 */
	public static ParameterSet toSource(unnamed.c_1481 model) {
		ParameterSet source = model.name != null ? toSource(model.name) : null;
		if (source == null) {
			source = new ParameterSet();
			source.title = model.parent == null ? null : model.parent.toString();
		} else source = new ParameterSet(source);
		source.mode = (byte) (source.mode & 4 | (model.ambientOcclusion ? 1 : 0) | (model.gui3d ? 2 : 0));
		for (java.util.Map.Entry<String, String> texture : model.textures.entrySet())
			GlUtils.setTexture(source, texture.getKey(), texture.getValue());
		return source;
	}

	/**
	 * The blockstate source of a variant's block (assets/namespace/blockstates/path.json); null
	 * when there is none or it can't be read.
	 */
	public static ParameterSet toLocation(String name) {
		int colon = name.indexOf(':');
		String json = readResource(name.substring(0, colon), "blockstates/" + name.substring(colon + 1, name.indexOf('#')) + ".json");
		try {
			return json == null ? null : GlUtils.loadBlockstate(json);
		} catch (java.io.IOException e) {
			AsmUtil.logWarning(LoadPhase.MODEL, "Can't read blockstate %s", name, e);
			return null;
		}
	}

	// --- the compact baked model: bakedData is 3 ints of quad counts per list (10 bits each; the
	// six cull faces, then the quads of no cull face), then per quad a header (face | shaded << 3
	// | tint index + 1 << 4) and 4 vertices of 6 ints in SkinnedModel.vertexFormat

	/**
	 * Position (3 floats), color (4 bytes), texture (2 floats): the block and item formats less
	 * their last int.
	 */
	public static unnamed.c_901 loadVertexFormat() {
		return new unnamed.c_901(new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_5337, 3),
				new unnamed.c_661(0, unnamed.c_661.EnumType.f_8393, unnamed.c_1774.f_10470, 4), new unnamed.c_661(0, unnamed.c_661.EnumType.f_10051, unnamed.c_1774.f_10176, 2));
	}

	public static java.util.List[] createCachedQuads(int[] bakedData, boolean shade) {
		java.util.List[] lists = new java.util.List[7];
		int at = 3;
		for (int i = 0; i < 7; ++i) {
			int count = bakedData[i / 3] >>> (i % 3) * 10 & 1023;
			java.util.List quads = count == 0 ? java.util.Collections.emptyList() : new java.util.ArrayList(count);
			for (int q = 0; q < count; ++q, at += 25) {
				int header = bakedData[at];
				quads.add(new unnamed.c_2194(java.util.Arrays.copyOfRange(bakedData, at + 1, at + 25), (header >> 4) - 1, unnamed.c_1439.f_4216[header & 7], null,
						shade && (header & 8) != 0, SkinnedModel.vertexFormat));
			}
			lists[i] = quads;
		}
		return lists;
	}

	public static int sideIndex(unnamed.c_1439 side) {
		return side == null ? 6 : side.ordinal();
	}

	/**
	 * The quads of the model's weighted alternative for this seed (rows: the alternatives' baked
	 * data, longs: their key group as CompositeModel's), baked anew.
	 */
	public static java.util.List bakeQuads(PackedData alternatives, SkinnedModel model, unnamed.c_1439 side, long seed) {
		int index = GlUtils.findIndex(alternatives.longs, 1, (int) (alternatives.longs[0] >>> 32), GlUtils.hashKey(seed));
		return createCachedQuads(alternatives.rows[index], model.gui3d)[sideIndex(side)];
	}

	// --- item quads: 7 ints a vertex (the item format) into a BufferPair, which grows

	/**
	 * Adds a quad (from offset; compact: 6 ints a vertex, its normal made from its corners) with
	 * color (ARGB) at every vertex.
	 */
	public static void putRawQuad(BufferPair target, int[] vertexData, int offset, boolean compact, int color) {
		java.nio.IntBuffer ints = target.intBuffer;
		if (ints.remaining() < 28) {
			java.nio.ByteBuffer grown = org.lwjgl.BufferUtils.createByteBuffer(target.byteBuffer.capacity() * 2);
			ints.flip();
			target.byteBuffer = grown;
			target.intBuffer = grown.asIntBuffer().put(ints);
			ints = target.intBuffer;
		}
		int stride = compact ? 6 : 7;
		int normal = compact ? packedNormal(vertexData, offset) : 0;
		int abgr = color & 0xFF00FF00 | (color & 255) << 16 | color >> 16 & 255;
		for (int v = 0; v < 4; ++v) {
			int at = offset + v * stride;
			ints.put(vertexData[at]).put(vertexData[at + 1]).put(vertexData[at + 2]).put(abgr).put(vertexData[at + 4]).put(vertexData[at + 5]);
			ints.put(compact ? normal : vertexData[at + 6]);
		}
	}

	private static int packedNormal(int[] data, int offset) {
		float[] p = new float[9];
		for (int i = 0; i < 9; ++i) p[i] = Float.intBitsToFloat(data[offset + i / 3 * 6 + i % 3]);
		float ax = p[3] - p[0], ay = p[4] - p[1], az = p[5] - p[2], bx = p[6] - p[3], by = p[7] - p[4], bz = p[8] - p[5];
		float x = ay * bz - az * by, y = az * bx - ax * bz, z = ax * by - ay * bx;
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		if (length == 0) return 0;
		return ((int) (x / length * 127) & 255) | ((int) (y / length * 127) & 255) << 8 | ((int) (z / length * 127) & 255) << 16;
	}

	/**
	 * An item's color for a tint index, opaque.
	 */
	public static int colorFor(unnamed.c_2672 stack, int tintIndex) {
		int color = unnamed.c_3035.m_446().itemColors.colorMultiplier(stack, tintIndex);
		if (unnamed.c_384.f_7995) color = unnamed.c_505.m_5914(color);
		return color | 0xFF000000;
	}

	// --- section rebuild

	static final ThreadLocal workBuffers = ThreadLocalHolder.INSTANCE;

	public static int slotIndex(AsyncTask task) {
		return task.index;
	}

	/**
	 * Rebuilds the task's section (the grid's slots go by height, then z, then x) into this
	 * thread's buffers, one per layer (a quad a node's worth when nodes are on, lit smoothly when
	 * the client wants ambient occlusion; else through the game's block renderer); the section's
	 * vertices per layer (null: none), the tile entities drawn with it and those drawn anywhere
	 * then go to the grid's synced list.
	 */
	public static void execute(AsyncTask task) {
		task.startTime = System.nanoTime();
		WorkBuffers work = (WorkBuffers) workBuffers.get();
		ChunkRegionCache cache = new ChunkRegionCache(task);
		ChunkRenderState state = new ChunkRenderState(task);
		int x = task.target.f_9958 << 4, y = task.index / (task.world.side * task.world.side) << 4, z = task.target.f_7599 << 4;
		unnamed.c_2983 pos = new unnamed.c_2983();
		for (unnamed.c_967 buffer : work.chunkBuffers) buffer.m_8913(7, unnamed.c_820.f_11152);
		RenderBackend hook = ClientBridge.impl;
		if (work.nodes != null) {
			for (Node node : work.nodes) {
				node.count = 0;
				node.x = x;
				node.y = y;
				node.z = z;
			}
			hook.renderChunkLayers(cache, pos, x, y, z, unnamed.c_3035.m_446().isAmbientOcclusionEnabled() ? work.counters : null, work.nodes, work.chunkBuffers, state);
			for (int layer = 0; layer < work.nodes.length; ++layer)
				if (work.nodes[layer].count > 0) work.chunkBuffers[layer].m_1979(java.util.Arrays.copyOf(work.nodes[layer].values, work.nodes[layer].count));
		} else hook.renderChunkBlocks(unnamed.c_3035.m_446().m_7105(), cache, pos, x, y, z, work.chunkBuffers, state);
		for (int layer = 0; layer < work.chunkBuffers.length; ++layer) {
			unnamed.c_967 buffer = work.chunkBuffers[layer];
			buffer.m_4462();
			if (buffer.m_3271() == 0) continue;
			java.nio.IntBuffer ints = buffer.m_4153().asIntBuffer();
			ints.get(state.lightCache[layer] = new int[ints.remaining()]);
		}
		task.endTime = System.nanoTime();
		task.world.syncedItems.add(state);
		unnamed.c_3035.m_446().m_4435(new WorldTickTask(task.world));
	}

	/**
	 * A block with a tile entity: drawn with the section when it has a renderer, and from
	 * anywhere when that renderer says so.
	 */
	public static void renderTileEntity(ChunkRegionCache access, unnamed.c_2983 pos, ChunkRenderState state) {
		unnamed.c_2900 tileEntity = access.m_8722(pos);
		unnamed.c_1931 renderer = unnamed.c_2843.f_3616.getRenderer(tileEntity);
		if (renderer == null) return;
		if (state.renderables == null) state.renderables = new java.util.ArrayList();
		state.renderables.add(tileEntity);
		if (renderer.isGlobalRenderer(tileEntity)) {
			if (state.tileEntities == null) state.tileEntities = new OpenHashSet((byte) 0);
			state.tileEntities.add(tileEntity);
		}
	}

	/**
	 * A liquid: the faces of its block (the top lowered to 14/16 under open sky) that meet neither
	 * the same liquid nor a full cube, flat lit, with its model's particle sprite, tinted by the
	 * block colors, into the first layer it is drawn in.
	 */
	public static void renderBlockLayers(unnamed.c_2135 state, ChunkRegionCache access, unnamed.c_2983 pos, Node[] nodes) {
		unnamed.c_1541 block = state.m_792();
		Node node = null;
		for (unnamed.c_1429 layer : SectionIndex.renderLayers)
			if (node == null && block.canRenderInLayer(state, layer)) node = nodes[layer.ordinal()];
		unnamed.c_287 model = RenderConstants.DEFAULT_STATE.m_5062(state);
		if (node == null || model == null) return;
		unnamed.c_376 sprite = model.m_9();
		int rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, access, pos, 0);
		float top = access.m_7995(beside(pos, 1)).m_792() == block ? 1 : 14 / 16.0F;
		for (int face = 0; face < 6; ++face) {
			unnamed.c_2135 other = access.m_7995(beside(pos, face));
			if (other.m_792() == block || other.m_792().m_8041(other) || face == 1 && top == 1) continue;
			int[] data = new int[24];
			for (int v = 0; v < 4; ++v) {
				for (int c = 0; c < 3; ++c) data[v * 6 + c] = Float.floatToRawIntBits(GlUtils.CORNERS[face][v * 3 + c] == 0 ? 0 : c == 1 ? top : 1);
				data[v * 6 + 3] = -1;
				data[v * 6 + 4] = Float.floatToRawIntBits(sprite.getInterpolatedU(v < 2 ? 0 : 16));
				data[v * 6 + 5] = Float.floatToRawIntBits(sprite.getInterpolatedV(v == 0 || v == 3 ? 0 : 16));
			}
			int light = packedLight(access, pos, face, state);
			float shade = face == RenderConstants.DEFAULT_INDEX ? 1 : RenderConstants.DEFAULT_COLOR[face >>> 1];
			putQuad(node, data, 0, 6, pos.m_9215(), pos.m_3251(), pos.m_146(), light >>> 16 & 240 | light >>> 4 & 15, (rgb >> 16 & 255) / 255.0F * shade,
					(rgb >> 8 & 255) / 255.0F * shade, (rgb & 255) / 255.0F * shade);
		}
	}

	/**
	 * Whether a box meets bounds (min x, y, z, max x, y, z).
	 */
	public static boolean intersects(double[] bounds, unnamed.c_1665 box) {
		return box.f_11396 < bounds[3] && box.f_8503 > bounds[0] && box.f_3676 < bounds[4] && box.f_5003 > bounds[1] && box.f_4121 < bounds[5] && box.f_3770 > bounds[2];
	}

	private static unnamed.c_2126 beside(unnamed.c_2126 pos, int face) {
		unnamed.c_1439 d = unnamed.c_1439.f_4216[face];
		return new unnamed.c_2126(pos.m_9215() + d.m_3483(), pos.m_3251() + d.m_5729(), pos.m_146() + d.m_2186());
	}

	/**
	 * Flat lighting slots: a quad on its face's plane (any quad parallel to it, for full cubes:
	 * -2) takes the light beside that face, others the block's own (6).
	 */
	public static int slotIndex(int face, int[] vertexData, int stride, int unculled) {
		return onFacePlane(face, vertexData, 0, stride, unculled) ? face : 6;
	}

	/**
	 * Smooth lighting slots: as flat lighting, but a quad off its face's plane takes the light
	 * around the block's own position across that face's axis (6 + axis).
	 */
	public static int slotIndex(int face, int[] vertexData, int offset, int stride, int unculled) {
		return onFacePlane(face, vertexData, offset, stride, unculled) ? face : 6 + (face >> 1);
	}

	private static boolean onFacePlane(int face, int[] data, int offset, int stride, int unculled) {
		int axis = face < 2 ? 1 : face < 4 ? 2 : 0;
		float first = Float.intBitsToFloat(data[offset + axis]);
		for (int v = 1; v < 4; ++v)
			if (Float.intBitsToFloat(data[offset + v * stride + axis]) != first) return false;
		return unculled == -2 || ((face & 1) == 0 ? first < 1.0E-4F : first > 0.9999F);
	}

	/**
	 * The packed light (sky << 20 | block << 4) a slot of the block reads: beside face slot, or at
	 * the block for slot 6.
	 */
	public static int packedLight(ChunkRegionCache access, unnamed.c_2983 pos, int slot, unnamed.c_2135 state) {
		return state.m_2914(access, slot < 6 ? beside(pos, slot) : pos);
	}

	/**
	 * Smooth light across a face (of the block beside it when onFace, else of the block itself):
	 * for each corner of the face's plane ((u, v) = (0, 0), (0, 1), (1, 0), (1, 1), u and v the
	 * axes BakedModelState interpolates by), 16 bits: the ambient occlusion brightness (0 to 255)
	 * << 8 | sky << 4 | block light, from the block and its three neighbours towards the corner
	 * (the diagonal one only when a side neighbour lets light through; a dark neighbour takes the
	 * block's light).
	 */
	public static long lightAt(ChunkRegionCache access, unnamed.c_2983 pos, int face, boolean onFace) {
		unnamed.c_2126 center = onFace ? beside(pos, face) : pos;
		int u = face < 2 ? 2 : face < 4 ? 0 : 1, v = face < 2 ? 0 : face < 4 ? 1 : 2;
		int centerLight = access.m_5556(center, 0);
		float centerAo = access.m_7995(center).m_282();
		long packed = 0;
		for (int corner = 0; corner < 4; ++corner) {
			int[] du = new int[3], dv = new int[3];
			du[u] = (corner & 2) == 0 ? -1 : 1;
			dv[v] = (corner & 1) == 0 ? -1 : 1;
			unnamed.c_2126 side1 = offset(center, du), side2 = offset(center, dv), diagonal = offset(side1, dv);
			float ao1 = access.m_7995(side1).m_282(), ao2 = access.m_7995(side2).m_282();
			boolean dark = ao1 < 1 && ao2 < 1;
			int[] lights = { access.m_5556(side1, 0), access.m_5556(side2, 0), dark ? access.m_5556(side1, 0) : access.m_5556(diagonal, 0), centerLight };
			float ao = (ao1 + ao2 + (dark ? ao1 : access.m_7995(diagonal).m_282()) + centerAo) / 4;
			int sky = 0, block = 0;
			for (int light : lights) {
				if (light == 0) light = centerLight;
				sky += light >> 20 & 15;
				block += light >> 4 & 15;
			}
			packed |= (long) (Math.round(ao * 255) << 8 | sky >> 2 << 4 | block >> 2) << corner * 16;
		}
		return packed;
	}

	private static unnamed.c_2126 offset(unnamed.c_2126 pos, int[] d) {
		return new unnamed.c_2126(pos.m_9215() + d[0], pos.m_3251() + d[1], pos.m_146() + d[2]);
	}

	public static float toUnitFloat(float value) {
		return value < 0 ? 0 : value > 1 ? 1 : value;
	}

	// --- a layer's vertices (Node): the block format, 7 ints a vertex, positions from the node's
	// origin (x, y, z); count: ints written. A quad is begun, its vertex colors set, then put.

	public static void beginQuad(Node node) {
		if (node.values.length < node.count + 28) node.values = java.util.Arrays.copyOf(node.values, Math.max(node.values.length * 2, node.count + 28));
	}

	/**
	 * The color multiplier of a vertex of the quad begun.
	 */
	public static void setColor(Node node, float red, float green, float blue, int vertex) {
		node.values[node.count + vertex * 7 + 3] = 0xFF000000 | GlUtils.packRgb(red, green, blue);
	}

	/**
	 * Each color byte times the multiplier's (both ABGR).
	 */
	private static int multiplyColor(int color, int multiplier) {
		int ret = 0;
		for (int shift = 0; shift < 32; shift += 8) ret |= ((color >>> shift & 255) * (multiplier >>> shift & 255) / 255) << shift;
		return ret;
	}

	/**
	 * Puts the quad begun: position (+ offset), the vertex's color times the one set, texture,
	 * and per vertex the light byte (sky << 4 | block) at 8 * vertex.
	 */
	public static void putQuad(Node node, int[] data, int offset, int stride, double x, double y, double z, int lights) {
		putQuad(node, data, offset, stride, 3, 4, x, y, z, lights, -1);
	}

	/**
	 * The same, in the quad's own format (its lightmap, when it has one, raises the light).
	 */
	public static void putQuad(Node node, int[] data, unnamed.c_901 format, double x, double y, double z, int lights) {
		putQuad(node, data, 0, format.m_8349() >> 2, format.m_6010() >> 2, format.m_6599(0) >> 2, x, y, z, lights, format.m_6599(1) >> 2);
	}

	/**
	 * Puts a quad with one light byte for all vertices and its colors times (red, green, blue).
	 */
	public static void putQuad(Node node, int[] data, int offset, int stride, double x, double y, double z, int light, float red, float green, float blue) {
		beginQuad(node);
		for (int v = 0; v < 4; ++v) setColor(node, red, green, blue, v);
		putQuad(node, data, offset, stride, 3, 4, x, y, z, light * 0x01010101, -1);
	}

	public static void putQuad(Node node, int[] data, unnamed.c_901 format, double x, double y, double z, int light, float red, float green, float blue) {
		beginQuad(node);
		for (int v = 0; v < 4; ++v) setColor(node, red, green, blue, v);
		putQuad(node, data, 0, format.m_8349() >> 2, format.m_6010() >> 2, format.m_6599(0) >> 2, x, y, z, light * 0x01010101, format.m_6599(1) >> 2);
	}

	private static void putQuad(Node node, int[] data, int offset, int stride, int color, int uv, double x, double y, double z, int lights, int lightmap) {
		int[] out = node.values;
		for (int v = 0; v < 4; ++v) {
			int at = offset + v * stride, to = node.count + v * 7;
			out[to] = Float.floatToRawIntBits((float) (Float.intBitsToFloat(data[at]) + x - node.x));
			out[to + 1] = Float.floatToRawIntBits((float) (Float.intBitsToFloat(data[at + 1]) + y - node.y));
			out[to + 2] = Float.floatToRawIntBits((float) (Float.intBitsToFloat(data[at + 2]) + z - node.z));
			out[to + 3] = multiplyColor(color >= 0 ? data[at + color] : -1, out[to + 3]);
			out[to + 4] = data[at + uv];
			out[to + 5] = data[at + uv + 1];
			int light = lights >>> v * 8 & 255, sky = light >> 4, block = light & 15;
			if (lightmap > 0) {
				sky = Math.max(sky, data[at + lightmap] >>> 20 & 15);
				block = Math.max(block, data[at + lightmap] >>> 4 & 15);
			}
			out[to + 6] = sky << 20 | block << 4;
		}
		node.count += 28;
	}

	/**
	 * A compact model's quads with flat lighting (see BakedModelState.renderChunkLayers).
	 */
	public static void putQuadsWithLighting(unnamed.c_2135 state, ChunkRegionCache access, unnamed.c_2983 pos, SkinnedModel model, long seed, double x, double y, double z, Node node) {
		long packedLight = 0L;
		for (int k = 0; k < 6; ++k) {
			java.util.List quads;
			if ((k != 0 || pos.m_3251() != 0) && !(quads = model.m_3711(state, unnamed.c_1439.f_4216[k], seed)).isEmpty() && state.m_8535(access, pos, unnamed.c_1439.f_4216[k])) {
				int light = packedLight(access, pos, k, state);
				int lightmap = light >>> 16 & 240 | light >>> 4 & 15;
				BakedModelState.putQuadsWithLighting(state, access, pos, quads, k, lightmap, x, y, z, node);
				packedLight |= (long) lightmap << (k << 3) + 8 | 1 << k;
			}
		}
		java.util.List unculled = model.m_3711(state, null, seed);
		if (!unculled.isEmpty()) BakedModelState.putQuadsWithLighting(state, access, pos, unculled, state.m_9240() ? -2 : -1, packedLight, x, y, z, node);
	}

	/**
	 * A compact model's quads with smooth lighting, lights in the 9 slots of packedLight.
	 */
	public static void putQuadsWithLighting(unnamed.c_2135 state, ChunkRegionCache access, unnamed.c_2983 pos, SkinnedModel model, long seed, double x, double y, double z, long[] packedLight, Node node) {
		int computed = 0;
		for (int k = 0; k < 6; ++k) {
			java.util.List quads;
			if ((k != 0 || pos.m_3251() != 0) && !(quads = model.m_3711(state, unnamed.c_1439.f_4216[k], seed)).isEmpty() && state.m_8535(access, pos, unnamed.c_1439.f_4216[k])) {
				packedLight[k] = lightAt(access, pos, k, true);
				computed |= 1 << k;
				BakedModelState.putQuadsWithAo(state, access, pos, quads, k, packedLight, computed, x, y, z, node);
			}
		}
		java.util.List unculled = model.m_3711(state, null, seed);
		if (!unculled.isEmpty()) BakedModelState.putQuadsWithAo(state, access, pos, unculled, state.m_9240() ? -2 : -1, packedLight, computed, x, y, z, node);
	}

	/**
	 * FloatTables' shared table: a float per light level.
	 */
	public static float[] createFloatTable() {
		return new float[LightConfig.levelCount];
	}

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * Texture names are handed out here, for the game and the GL thread alike, so names never
	 * collide: each thread takes blocks of names from the shared counter.
	 */
	private static final java.util.concurrent.atomic.AtomicInteger textureNames = new java.util.concurrent.atomic.AtomicInteger(1);
	private static final ThreadLocal textureBlock = ThreadLocal.withInitial(() -> new int[2]);
	private static final java.util.concurrent.atomic.AtomicInteger listNames = new java.util.concurrent.atomic.AtomicInteger(1);

	/**
	 * Makes sure the next count calls of next on this thread take no further block.
	 */
	public static void reserve(int count) {
		int[] block = (int[]) textureBlock.get();
		if (block[1] - block[0] < count) {
			block[0] = textureNames.getAndAdd(count);
			block[1] = block[0] + count;
		}
	}

	public static int next() {
		int[] block = (int[]) textureBlock.get();
		if (block[0] == block[1]) reserve(64);
		return block[0]++;
	}

	/**
	 * Allocates count consecutive display list names, known to the calling thread's context as
	 * reserved until a list is compiled under them; returns the first.
	 */
	public static int allocateLists(int count) {
		int first = listNames.getAndAdd(count);
		java.util.Map lists = GLDispatch.currentState().displayLists;
		for (int id = first; id < first + count; id++) GLStateUtil.putEntry(lists, id, DisplayList.RESERVED);
		return first;
	}
}
