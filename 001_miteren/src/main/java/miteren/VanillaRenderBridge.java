package miteren;

import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

import unnamed.c_1004;
import unnamed.c_1089;
import unnamed.c_1368;
import unnamed.c_1439;
import unnamed.c_1541;
import unnamed.c_184;
import unnamed.c_2098;
import unnamed.c_2135;
import unnamed.c_2194;
import unnamed.c_2337;
import unnamed.c_2412;
import unnamed.c_2672;
import unnamed.c_287;
import unnamed.c_2900;
import unnamed.c_2983;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_376;
import unnamed.c_901;
import unnamed.c_967;

/**
 * RenderBackend without Forge. A section's blocks go through the game's block renderer into the buffer
 * of the one layer each block is drawn in; item quads are made as with Forge. The other calls are
 * Forge's (its model loader, bake event, sprite loaders, render passes and tile entity batches):
 * the game without Forge makes none of them, so they throw.
 */
public final class VanillaRenderBridge implements RenderBackend
{
	public final void renderChunkBlocks(final c_184 blockRenderer, final ChunkRegionCache blockAccess, final c_2983 pos, final int x, final int y, final int z, final c_967[] buffers, final ChunkRenderState state)
	{
		for (int i = 0; i < 4096; ++i)
		{
			// x fastest, then z, then y, as BakedModelState walks a section
			pos.m_1551(x + (i & 15), y + (i >>> 8), z + (i >>> 4 & 15));
			final c_2135 blockState = blockAccess.m_7995(pos);
			if (blockState == ClassCache.firstDefaultState)
				continue;
			final c_1541 block = blockState.m_792();
			if (block.m_4425())
				ModelHelper.renderTileEntity(blockAccess, pos, state);
			final c_2337 type = blockState.m_4980();
			if (type != c_2337.f_11767 && type != c_2337.f_1358)
				blockRenderer.m_1925(blockState, pos, blockAccess, buffers[block.m_4426().ordinal()]);
		}
	}

	/**
	 * Without Forge's extended states and layer tests there is no quad pass of the core's own: the
	 * blocks go through the client's block renderer straight into the caller's buffers.
	 */
	public final void renderChunkLayers(final ChunkRegionCache blockAccess, final c_2983 pos, final int x, final int y, final int z, final long[] light, final Node[] nodes, final c_967[] buffers, final ChunkRenderState state)
	{
		renderChunkBlocks(c_3035.m_446().m_7105(), blockAccess, pos, x, y, z, buffers, state);
	}

	public final void addQuadsWithColor(final c_287 model, final boolean tinted, final c_2672 stack, final int color, final BufferPair target)
	{
		BakedModelState.addQuadsWithColor(model, tinted, stack, color, target);
	}

	public final void addQuads(final c_2135 state, final c_287 model, final int color, final int tintedColor, final BufferPair target)
	{
		BakedModelState.addQuads(state, model, color, tintedColor, target);
	}

	private static UnsupportedOperationException forgeOnly()
	{
		return new UnsupportedOperationException("Forge's, not called without it");
	}

	public final void postModelBakeEvent(final c_2412 manager, final Object loader)
	{ throw forgeOnly(); }

	public final boolean collectDependencies(final String name, final ModelHelper options, final Set included, final Collection dependencies, final Set textures)
	{ throw forgeOnly(); }

	public final c_287 bakeModel(final ModelHelper options, final String name, final int x, final int y, final boolean uvLock, final boolean bake)
	{ throw forgeOnly(); }

	public final void preDrawBatch()
	{ throw forgeOnly(); }

	public final int getRenderPass()
	{ throw forgeOnly(); }

	public final Object createModelLoader(final c_2412 manager, final c_2098 resources)
	{ throw forgeOnly(); }

	public final Collection getDependencies(final c_376 sprite)
	{ throw forgeOnly(); }

	public final int loadCustomSprite(final c_376 sprite, final c_2098 resources, final c_3090 location, final Function sprites)
	{ throw forgeOnly(); }

	public final boolean loadDependencies(final String name, final Map results, final Queue queue, final Set textures)
	{ throw forgeOnly(); }

	public final boolean isTileEntityVisible(final c_2900 tileEntity, final int pass, final double[] bounds)
	{ throw forgeOnly(); }

	public final c_2194 createQuad(final int[] vertexData, final int from, final int to, final int tintIndex, final c_1439 side, final c_376 sprite, final boolean shade, final c_901 format)
	{ throw forgeOnly(); }

	public final void onTextureStitchedPost(final c_1004 atlas)
	{ throw forgeOnly(); }

	public final boolean shouldRenderInPass(final c_1368 entity, final int pass)
	{ throw forgeOnly(); }

	public final void clearModelCache(final boolean enabled)
	{ throw forgeOnly(); }

	public final void drawBatch(final int batchSize)
	{ throw forgeOnly(); }

	public final c_287 handleCameraTransforms(final c_287 model, final c_1089 view, final boolean leftHand)
	{ throw forgeOnly(); }

	public final void copyRegistryDelegates(final Map definitions)
	{ throw forgeOnly(); }
}
