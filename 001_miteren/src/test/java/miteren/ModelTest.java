/*
 * Checks the model path on the shared `client`: JSON models are loaded through ModelLoadHelper and
 * baked by `bake`, multipart variants from BakedModelState are joined by CompositeModel, item
 * views and tinted quads are written into a BufferPair, custom loaders feed BakedModelState's
 * model state, biome colours go through Forge's bus, and ForgeRenderBridge and GlUtils turn a
 * TestWorld into section data. The tests share `client` and static state such as
 * MinecraftForge.EVENT_BUS and ModelRegistry.modelCache, and nothing here unregisters a listener
 * or loader once added. `vertex` and `quad` build expected data in the six-int layout the baked
 * quads hold, compared bit for bit.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.vecmath.Matrix4f;

import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableMap;

import net.minecraftforge.client.model.ICustomModelLoader;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import unnamed.c_1089;
import unnamed.c_1325;
import unnamed.c_135;
import unnamed.c_1439;
import unnamed.c_1779;
import unnamed.c_1803;
import unnamed.c_1894;
import unnamed.c_2135;
import unnamed.c_2194;
import unnamed.c_2672;
import unnamed.c_287;
import unnamed.c_2983;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_376;
import unnamed.c_820;
import unnamed.c_901;
import unnamed.c_967;

/**
 * The model part on the stand-in client: JSON models loaded through Forge's registry and baked,
 * blockstate variants, model state, item quads, biome colours and section rendering.
 */
class ModelTest {
	/**
	 * One client for the whole class: the item test adds a colour handler and the section test
	 * adds entries to its model map, and both stay for the tests that run after them.
	 */
	static final c_3035 client = new c_3035();

	/**
	 * Loads the model at `name` through ModelLoadHelper.loadModelAny and bakes it with `state`,
	 * format c_820.f_5943 and Forge's default texture getter, the same arguments the multipart
	 * test passes to a variant's own bake.
	 */
	static c_287 bake(String name, IModelState state) throws Exception {
		return ModelLoadHelper.loadModelAny(new c_3090(name)).bake(state, c_820.f_5943, ModelLoader.defaultTextureGetter());
	}

	/**
	 * Packs one vertex as six ints: x, y and z as raw float bits, -1 in slot 3, then u and v; raw
	 * bits make assertArrayEquals compare exact floats, so baked data must match to the last bit.
	 */
	static int[] vertex(float x, float y, float z, float u, float v) {
		return new int[] { Float.floatToRawIntBits(x), Float.floatToRawIntBits(y), Float.floatToRawIntBits(z), -1, Float.floatToRawIntBits(u), Float.floatToRawIntBits(v) };
	}

	/**
	 * Concatenates the first four vertices into 24 ints, vertex i starting at i * 6; fewer than
	 * four arguments throws ArrayIndexOutOfBoundsException and any past four are ignored.
	 */
	static int[] quad(int[]... vertices) {
		int[] ret = new int[24];
		for (int i = 0; i < 4; i++) System.arraycopy(vertices[i], 0, ret, i * 6, 6);
		return ret;
	}

	@Test
	void jsonModelsBakeAsTheirJsonSays() throws Exception {
		IModel stone = ModelLoadHelper.loadModelAny(new c_3090("test:block/stone"));
		assertEquals("[test:block/cube]", stone.getDependencies().toString());
		assertEquals("[test:blocks/stone]", stone.getTextures().toString());
		// The sprite comes from the block atlas so the expected u and v can be written from its
		// own minU, maxU, minV and maxV.
		c_376 s = client.getTextureMapBlocks().getAtlasSprite("test:blocks/stone");

		c_287 model = bake("test:block/stone", c_1325.f_9730);
		assertSame(s, model.m_9());
		assertTrue(model.m_8599());
		// A full cube: each of the six sides yields exactly one entry, and the null side, with no
		// cull face, yields none.
		for (c_1439 side : c_1439.values()) assertEquals(1, model.m_3711(null, side, 0).size(), side.toString());
		assertTrue(model.m_3711(null, null, 0).isEmpty());
		c_2194 north = (c_2194) model.m_3711(null, c_1439.f_6962, 0).get(0);
		assertEquals(c_1439.f_6962, north.m_729());
		assertEquals(0, north.m_9792());
		assertTrue(north.shouldApplyDiffuseLighting());
		// On the z = 0 plane the vertices run from x = 1 to x = 0 while u runs from minU to maxU.
		assertArrayEquals(quad(vertex(1, 1, 0, s.minU, s.minV), vertex(1, 0, 0, s.minU, s.maxV), vertex(0, 0, 0, s.maxU, s.maxV), vertex(0, 1, 0, s.maxU, s.minV)), north.m_1635());
		// uv [16, 0, 0, 16] turned 90 degrees
		c_2194 east = (c_2194) model.m_3711(null, c_1439.f_8619, 0).get(0);
		// m_4991 is false for this face, while the turned model's east list is filtered on m_4991
		// being true to pick out the rotated north face.
		assertFalse(east.m_4991());
		assertArrayEquals(quad(vertex(1, 1, 1, s.maxU, s.maxV), vertex(1, 0, 1, s.minU, s.maxV), vertex(1, 0, 0, s.minU, s.minV), vertex(1, 1, 0, s.maxU, s.minV)), east.m_1635());

		// the variant turned by y = 90: the north face looks east, culled by the east neighbour
		c_2194 turned = (c_2194) bake("test:block/stone", c_1325.m_8768(0, 90)).m_3711(null, c_1439.f_8619, 0).stream()
				.filter(q -> ((c_2194) q).m_4991()).findFirst().get();
		assertEquals(c_1439.f_8619, turned.m_729());
		// Vertex for vertex the turned face keeps the north face's u and v; only the positions
		// move from the z = 0 plane to the x = 1 plane.
		assertArrayEquals(quad(vertex(1, 1, 1, s.minU, s.minV), vertex(1, 0, 1, s.minU, s.maxV), vertex(1, 0, 0, s.maxU, s.maxV), vertex(1, 1, 0, s.maxU, s.minV)), turned.m_1635());

		// an element turned 45 degrees about y, its north face's uv from the element's bounds
		c_287 post = bake("test:block/post", c_1325.f_9730);
		// Unlike the stone cube, the post bakes with m_8599 false.
		assertFalse(post.m_8599());
		c_2194 side = (c_2194) post.m_3711(null, null, 0).get(0);
		c_376 planks = client.getTextureMapBlocks().getAtlasSprite("test:blocks/planks");
		// r = 2√2/16, about 0.177, is the diagonal of a 2/16 square: a point 2/16 off the centre
		// on both x and z ends up that far along one axis after a 45 degree turn, so the expected
		// corners sit at 0.5 or 0.5 - r.
		float r = (float) (2 * Math.sqrt(2)) / 16;
		int[] data = side.m_1635();
		float[] expected = { 0.5F, 1, 0.5F - r, 0.5F, 0, 0.5F - r, 0.5F - r, 0, 0.5F, 0.5F - r, 1, 0.5F };
		// Only x, y and z of each vertex are checked, at offset v * 6 + c, with a tolerance of
		// 1.0E-6 because the rotated positions are irrational and get rounded.
		for (int v = 0; v < 4; v++)
			for (int c = 0; c < 3; c++) assertEquals(expected[v * 3 + c], Float.intBitsToFloat(data[v * 6 + c]), 1.0E-6F, "vertex " + v);
		// data[4] is vertex 0's u and data[11] is vertex 1's v (6 + 5), expected at 6 and 16 in
		// the sprite's 0 to 16 coordinates.
		assertEquals(planks.getInterpolatedU(6), Float.intBitsToFloat(data[4]));
		assertEquals(planks.getInterpolatedV(16), Float.intBitsToFloat(data[11]));
		// Besides the unculled rotated face, exactly one entry is culled by the up side.
		assertEquals(1, post.m_3711(null, c_1439.f_10765, 0).size());
	}

	@Test
	void multipartVariantsTakeTheirPartsAndCompositesJoinThem() throws Exception {
		IModel north = BakedModelState.getModel("test:fence#north=true,south=false,west=false");
		// Dependencies are compared as text through names; a fence with the north side set depends
		// on both the post and the side part.
		assertEquals(new HashSet<>(Arrays.asList("test:block/post", "test:block/side")), names(north.getDependencies()));
		// With no side set only the post remains; the list copy keeps names' insertion order.
		assertEquals(Arrays.asList("test:block/post"), new ArrayList<>(names(BakedModelState.getModel("test:fence#north=false,south=false,west=false").getDependencies())));
		// The count stays 2 although two sides are set: both use the side part, and the repeat
		// counts once.
		assertEquals(2, names(BakedModelState.getModel("test:fence#north=false,south=true,west=true").getDependencies()).size());

		c_287 post = bake("test:block/post", c_1325.f_9730), side = bake("test:block/side", c_1325.f_9730);
		// The side part's faces bake with diffuse lighting off, unlike the stone cube's.
		assertFalse(((c_2194) side.m_3711(null, c_1439.f_6962, 0).get(0)).shouldApplyDiffuseLighting());
		// With null weights the parts are joined: where only one part has entries for a side, that
		// part's very list is returned, and where both do, a new list holds post's entries
		// followed by side's.
		CompositeModel all = new CompositeModel(new c_287[] { post, side }, null);
		assertSame(post.m_3711(null, null, 0), all.m_3711(null, null, 0));
		assertSame(side.m_3711(null, c_1439.f_6962, 0), all.m_3711(null, c_1439.f_6962, 0));
		List<Object> up = new ArrayList<>(post.m_3711(null, c_1439.f_10765, 0));
		up.addAll(side.m_3711(null, c_1439.f_10765, 0));
		assertEquals(up, all.m_3711(null, c_1439.f_10765, 0));
		assertEquals(1, post.m_3711(null, c_1439.f_10765, 0).size());
		// The sprite is the first part's.
		assertSame(post.m_9(), all.m_9());
		// one group: post with weight 1, side with weight 2; seeds pick by (seed >> 16) % 3
		CompositeModel weighted = new CompositeModel(new c_287[] { post, side }, new long[] { 3L << 32 | 2, 1L << 32, 3L << 32 | 1 });
		assertEquals(post.m_3711(null, null, 0), weighted.m_3711(null, null, 3L << 16));
		assertEquals(side.m_3711(null, c_1439.f_6962, 0), weighted.m_3711(null, c_1439.f_6962, 4L << 16));

		// Once the composite is stored under the variant name, baking that variant returns that
		// same object.
		BakedModelState.putBakedModel(new c_1894("test:fence#north=true,south=false,west=false"), all);
		assertSame(all, north.bake(c_1325.f_9730, c_820.f_5943, ModelLoader.defaultTextureGetter()));
		// the bake event hands listeners the baked models by name
		BakeListener listener = new BakeListener();
		MinecraftForge.EVENT_BUS.register(listener);
		unnamed.c_2412 manager = new unnamed.c_2412(client.getTextureMapBlocks(), client.m_7105().m_3387());
		BakedModelState.postModelBakeEvent(manager, BakedModelState.createModelLoader(manager, client.m_2896()));
		unnamed.c_1104 registry = listener.baked.getModelRegistry();
		assertSame(all, registry.m_3981(new c_1894("test:fence#north=true,south=false,west=false")));
		assertTrue(names(registry.m_7436()).contains("test:fence#north=true,south=false,west=false"));
	}

	/**
	 * Subscribed to ModelBakeEvent; each event overwrites `baked`, so it holds the most recent
	 * one.
	 */
	public static final class BakeListener {
		net.minecraftforge.client.event.ModelBakeEvent baked;

		@SubscribeEvent
		public void onBake(net.minecraftforge.client.event.ModelBakeEvent event) {
			baked = event;
		}
	}

	/**
	 * Records each original grass colour in order and answers every request with 0xABCDEF, so once
	 * registered every later grass lookup through the bus returns that colour.
	 */
	public static final class GrassListener {
		final List<Integer> grass = new ArrayList<>();

		@SubscribeEvent
		public void onGrass(BiomeEvent.GetGrassColor event) {
			grass.add(event.getOriginalColor());
			event.setNewColor(0xABCDEF);
		}
	}

	/**
	 * String forms of the locations in iteration order; the LinkedHashSet drops repeats, which the
	 * fence dependency counts rely on.
	 */
	static Set<String> names(java.util.Collection<?> locations) {
		Set<String> ret = new java.util.LinkedHashSet<>();
		for (Object o : locations) ret.add(o.toString());
		return ret;
	}

	@Test
	void itemModelsKeepTheirViewsAndOverridesAndTintTheirQuads() throws Exception {
		// The item model bakes to SkinnedModel, which keeps per-view entries in m_10166 and the
		// overrides in m_4966.
		SkinnedModel gem = (SkinnedModel) bake("test:item/gem", c_1325.f_9730);
		unnamed.c_1606 gui = gem.m_10166().get(c_1089.GUI);
		assertEquals(30, gui.f_8494.x, 1.0E-4);
		assertEquals(45, gui.f_8494.y, 1.0E-4);
		assertEquals(0.125F, gui.f_577.y);
		assertEquals(0.5F, gui.f_8818.z);
		// HEAD maps to the shared c_1606.f_69 object itself.
		assertSame(unnamed.c_1606.f_69, gem.m_10166().get(c_1089.HEAD));
		Matrix4f matrix = (Matrix4f) gem.handlePerspective(c_1089.GUI).getRight();
		// m13 is the y translation of 0.125; a rotation has determinant 1, so a determinant of
		// 0.125 means the product of the three scales is 0.125, as with 0.5 on each axis, not only
		// the z checked above.
		assertEquals(0.125F, matrix.m13, 1.0E-6F);
		assertEquals(0.125F, matrix.determinant(), 1.0E-6F);
		// The head view's matrix ends in m33 = 1.
		assertEquals(1, ((Matrix4f) gem.handlePerspective(c_1089.HEAD).getRight()).m33);
		unnamed.c_896 override = gem.m_4966().overrides.get(0);
		assertEquals("test:item/gem_shiny", override.location.toString());
		assertEquals("{minecraft:shine=1.0}", override.predicates.toString());

		// Tint index 0 asks for 0x336699; every other index gets -1, 0xFFFFFFFF.
		client.itemColors.handlers.put("test:gem", tint -> tint == 0 ? 0x336699 : -1);
		BufferPair pair = new BufferPair();
		// Each call adds six quads of 28 ints, 7 per vertex, so six calls make the pair keep
		// writing past its initial room.
		for (int i = 0; i < 6; i++) BakedModelState.addQuadsWithColor(gem, true, new c_2672("test:gem"), -1, pair);
		// 6 times 6 quads of 28 ints: past the pair's first 896 ints
		assertEquals(6 * 6 * 28, pair.intBuffer.position());
		// A duplicate shares the data but has its own position, so flipping it reads from the
		// start without moving the pair's own position.
		IntBuffer ints = pair.intBuffer.duplicate();
		ints.flip();
		int[] first = new int[6 * 28];
		ints.get(first);
		// Only quad 2 is tinted: 0x336699 is stored as 0xFF996633, full alpha with red and blue
		// bytes swapped, while the other quads keep -1.
		for (int q = 0; q < 6; q++) assertEquals(q == 2 ? 0xFF996633 : -1, first[q * 28 + 3], "quad " + q);
		assertEquals(0x810000, first[2 * 28 + 6]);
		assertEquals(((c_2194) gem.m_3711(null, c_1439.f_6962, 0).get(0)).m_1635()[4], first[2 * 28 + 4]);

		BufferPair overlay = new BufferPair();
		// Untinted quads take the first colour and quad 2 the second, 0xFF0000FF stored as
		// 0xFFFF0000 with red and blue swapped; 0xFF00FF00 reads the same either way.
		BakedModelState.addQuads(null, gem, 0xFF00FF00, 0xFF0000FF, overlay);
		assertEquals(0xFFFF0000, overlay.intBuffer.get(2 * 28 + 3));
		assertEquals(0xFF00FF00, overlay.intBuffer.get(3));
	}

	/**
	 * Accepts only locations whose text starts with "counted:", counts each loadModel call, and
	 * hands back a model that records the last state, texture map and flags passed to it; bake
	 * returns null, so only what the loader saw is checked.
	 */
	static final class CountingLoader implements ICustomModelLoader {
		int loads;
		IModelState state;
		ImmutableMap textures;
		boolean smooth, gui3d;

		@Override
		public boolean accepts(c_3090 location) {
			return location.toString().startsWith("counted:");
		}

		@Override
		public IModel loadModel(c_3090 location) {
			loads++;
			return new IModel() {
				@Override
				public c_287 bake(IModelState s, c_901 format, java.util.function.Function getter) {
					state = s;
					return null;
				}

				@Override
				public IModel retexture(ImmutableMap t) {
					textures = t;
					return this;
				}

				@Override
				public IModel smoothLighting(boolean value) {
					smooth = value;
					return this;
				}

				@Override
				public IModel gui3d(boolean value) {
					gui3d = value;
					return this;
				}
			};
		}
	}

	@Test
	void customLoadersAreAskedOnceAndVariantOptionsMakeTheModelState() {
		CountingLoader loader = new CountingLoader();
		ModelLoaderRegistry.registerLoader(loader);
		// The second load returns the same object and the count stays 1, so loaded models are
		// cached by name.
		assertSame(BakedModelState.loadModel("counted:block/x"), BakedModelState.loadModel("counted:block/x"));
		assertEquals(1, loader.loads);
		// A name no loader accepts yields null, and that miss is cached under its name too.
		assertNull(BakedModelState.loadModel("nobody:block/x"));
		assertTrue(ModelRegistry.modelCache.containsKey("nobody:block/x"));

		// The second of the two ints after the name arrives as the state's y, 90.
		BakedModelState.bakeModel(new ModelHelper(), "counted:block/x", 0, 90, false, false);
		assertEquals(90, ((c_1325) loader.state).y);

		ModelHelper options = new ModelHelper();
		options.textureCount = 3;
		// "all" appears twice and the later value wins, so the loader gets side = a:two and all =
		// a:three; ImmutableMap equality ignores entry order.
		options.textureKeys = new String[] { "all", "side", "all" };
		options.textureValues = new String[] { "a:one", "a:two", "a:three" };
		options.flags = 1024;
		// the gui view translated by (0, 0.25, 0); the whole model scaled by 2
		options.layerMask = (byte) (1 << ModelHelper.partIndex(c_1089.GUI) | 1 << ModelHelper.partIndex(c_1089.GROUND));
		// After the first int come the translation (0, 0.25, 0) and the scale (2, 2, 2).
		options.transformData = new int[] { 1 << (ModelHelper.partIndex(c_1089.GUI) << 2), 0, Float.floatToRawIntBits(0.25F), 0, Float.floatToRawIntBits(2),
				Float.floatToRawIntBits(2), Float.floatToRawIntBits(2) };
		options.uvLockFlags = 4;
		BakedModelState.bakeModel(options, "counted:block/x", 0, 0, false, true);
		assertEquals(ImmutableMap.of("side", "a:two", "all", "a:three"), loader.textures);
		assertTrue(loader.gui3d && !loader.smooth);
		IModelState state = loader.state;
		assertTrue(state instanceof BakedModelState);
		assertEquals(0.25F, ((TRSRTransformation) state.apply(Optional.of(c_1089.GUI)).get()).getMatrix().m13);
		// The ground view is in the mask without data of its own and gets the identity.
		assertEquals(TRSRTransformation.identity(), state.apply(Optional.of(c_1089.GROUND)).get());
		assertFalse(state.apply(Optional.of(c_1089.HEAD)).isPresent());
		assertFalse(state.apply(Optional.of(c_1089.f_11053)).isPresent());
		Matrix4f root = ((TRSRTransformation) state.apply(Optional.empty()).get()).getMatrix();
		// Scaling by 2 about the block centre 0.5 keeps the centre fixed: 0.5 - 2 × 0.5 = -0.5 for
		// m03.
		assertEquals(2, root.m00);
		assertEquals(-0.5F, root.m03);
		// A NaN in the translation makes bakeModel throw IllegalArgumentException instead of
		// building a state.
		options.transformData[2] = Float.floatToRawIntBits(Float.NaN);
		assertThrows(IllegalArgumentException.class, () -> BakedModelState.bakeModel(options, "counted:block/x", 0, 0, false, true));
	}

	@Test
	void biomeColoursAskTheBusOnlyWhenItHasListeners() {
		c_1779 biome = new c_1779(0x3F76E4);
		// Before GrassListener is registered the grass colour passes through unchanged; the water
		// colour is the biome's own 0x3F76E4.
		assertEquals(0x123456, BakedModelState.applyGrassColor(biome, 0x123456));
		assertEquals(0x3F76E4, BakedModelState.applyWaterColor(biome));
		GrassListener listener = new GrassListener();
		MinecraftForge.EVENT_BUS.register(listener);
		assertEquals(0xABCDEF, BakedModelState.applyGrassColor(biome, 0x123456));
		// The listener saw the colour passed in, 0x123456, once.
		assertEquals(Arrays.asList(0x123456), listener.grass);
		// No listener handles foliage here, so that colour passes through.
		assertEquals(0x654321, BakedModelState.applyFoliageColor(c_135.f_8737, 0x654321));
	}

	@Test
	void sectionsRenderFlatAndSmooth() throws Exception {
		// FcBootstrap's private static config is replaced with a fresh TweakConfig through
		// reflection before anything renders.
		java.lang.reflect.Field config = miteren.bootstrap.FcBootstrap.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(null, new TweakConfig());
		// Two stone blocks: one at (20, 1, 20) and one a block higher and one to the east, at (21,
		// 2, 20), beside the first one's top face.
		c_2135 stone = TestWorld.state(TestWorld.STONE);
		c_1803 world = TestWorld.world(3, 0);
		TestWorld.set(world, 20, 1, 20, stone);
		TestWorld.set(world, 21, 2, 20, stone);
		// The stone state now renders with the baked stone cube.
		client.m_7105().m_3387().models.put(stone, bake("test:block/stone", c_1325.f_9730));
		// The target is chunk (1, 1), so block x and z of 20 and 21 fall inside it.
		AsyncTask task = new AsyncTask(new SectionGrid(1, 16, (byte) 0), 0, 0);
		task.target = world.m_6088().m_1614(1, 1);
		ChunkRegionCache cache = new ChunkRegionCache(task);
		// Sky light sits at bit 20: the open spot above the first block reads 15 << 20.
		assertEquals(15 << 20, cache.m_5556(new c_2983().m_1551(20, 2, 20), 0));
		int below = TestWorld.skyLight(world, 20, 0, 20);

		// One node and one 1024 buffer per layer; x and z of 16 make output positions relative to
		// that corner.
		Node[] nodes = new Node[SectionIndex.layerCount];
		c_967[] buffers = new c_967[SectionIndex.layerCount];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new Node();
			nodes[i].x = nodes[i].z = 16;
			buffers[i] = new c_967(1024);
		}
		RenderBackend hook = new ForgeRenderBridge();
		// A null long array selects the flat path; the second pass passes new long[9] for the
		// smooth one.
		hook.renderChunkLayers(cache, new c_2983(), 16, 0, 16, null, nodes, buffers, new ChunkRenderState(task));
		// two cubes, every side open: 12 quads of 4 vertices, 7 ints each
		assertEquals(12 * 28, nodes[0].count);
		int[] flat = nodes[0].values;
		// first cube: down, up, north, ...; down lit from below, up from above, shaded by side
		assertEquals(below << 20, flat[6]);
		assertEquals(0xFF7F7F7F, flat[3]);
		assertEquals(15 << 20, flat[28 + 6]);
		assertEquals(-1, flat[28 + 3]);
		assertEquals(0xFFCCCCCC, flat[2 * 28 + 3]);
		// The north face's first vertex is at block x 20 + 1, and 21 - 16 gives 5.0 relative to
		// the node's x.
		assertEquals(5.0F, Float.intBitsToFloat(flat[2 * 28]));

		// The count is reset so the second pass writes from the start of the node's values instead
		// of after the flat quads.
		nodes[0].count = 0;
		hook.renderChunkLayers(cache, new c_2983(), 16, 0, 16, new long[9], nodes, buffers, new ChunkRenderState(task));
		assertEquals(12 * 28, nodes[0].count);
		// the first cube's top: its east corners darkened by the second cube beside them
		int[] smooth = nodes[0].values;
		for (int v = 0; v < 4; v++) {
			// Vertices at relative x 5.0 are the corners next to the second block and take
			// 0xFFCCCCCC; the other two keep -1, and every corner keeps full sky light.
			assertEquals(Float.intBitsToFloat(smooth[28 + v * 7]) == 5.0F ? 0xFFCCCCCC : -1, smooth[28 + v * 7 + 3], "vertex " + v);
			assertEquals(15 << 20, smooth[28 + v * 7 + 6]);
		}

		// a liquid (the torch drawn as one, translucent): its six sides, the top lowered, lit by itself
		TestWorld.TORCH.renderType = unnamed.c_2337.f_9497;
		TestWorld.TORCH.renderLayer = unnamed.c_1429.f_11711;
		try {
			TestWorld.set(world, 26, 1, 26, TestWorld.state(TestWorld.TORCH));
			client.m_7105().m_3387().models.put(TestWorld.state(TestWorld.TORCH), bake("test:block/stone", c_1325.f_9730));
			nodes[0].count = 0;
			hook.renderChunkLayers(cache, new c_2983(), 16, 0, 16, null, nodes, buffers, new ChunkRenderState(task));
			// The liquid lands in layer 3, as six quads.
			assertEquals(6 * 28, nodes[3].count);
			// Vertex 1 of quad 1 has y 1 + 14/16: the top sits two sixteenths below the block's
			// full height.
			assertEquals(1 + 14 / 16.0F, Float.intBitsToFloat(nodes[3].values[28 + 1]));
			// The low 16 bits carry 14 << 4 from the block's own light.
			assertEquals(14 << 4, nodes[3].values[28 + 6] & 0xFFFF);
		} finally {
			TestWorld.TORCH.renderType = null;
			TestWorld.TORCH.renderLayer = unnamed.c_1429.f_3734;
			TestWorld.set(world, 26, 1, 26, TestWorld.state(TestWorld.AIR));
		}

		// the client's grid: a chunk's sections wait to be rebuilt; a chunk side chunks away takes its column
		SectionGrid grid = GlUtils.sectionGrid = new SectionGrid(1, 16, (byte) 0);
		GlUtils.preProcess(task.target);
		// Pre-processing the chunk marks its 16 sections dirty.
		assertEquals(16, grid.dirtyList.size());
		assertSame(task.target, grid.chunks[15 * 9 + 4].target);
		unnamed.c_270 far = world.m_6088().m_1614(4, 1);
		// Chunk (4, 1) takes slot 4; post-processing the first chunk still leaves 16 dirty
		// sections, now the far chunk's.
		GlUtils.preProcess(far);
		GlUtils.postProcess(task.target);
		assertEquals(16, grid.dirtyList.size());
		assertSame(far, grid.chunks[4].target);
		GlUtils.postProcess(far);
		// Post-processing the far chunk empties the list and frees region slot 4.
		assertTrue(grid.dirtyList.isEmpty() && grid.regions[4] == null);
		GlUtils.sectionGrid = null;

		// Each buffer gets m_8913(7, c_820.f_11152) before renderChunkBlocks writes into it.
		for (c_967 buffer : buffers) buffer.m_8913(7, c_820.f_11152);
		hook.renderChunkBlocks(client.m_7105(), cache, new c_2983(), 16, 0, 16, buffers, new ChunkRenderState(task));
		// The stone blocks leave 48 in buffer 0; buffer 3 stays at 0 since the liquid block was
		// cleared.
		assertEquals(48, buffers[0].m_3271());
		assertEquals(0, buffers[3].m_3271());
	}
}
