/*
 * Implements WorldHook by forwarding each call to ForgeHooksClient, MinecraftForgeClient,
 * BakedModelState or methods on the objects passed in. Through it, model dependency collection,
 * loading, baking, quad building and chunk section rendering reach those implementations. It keeps
 * no state of its own. Only a few methods add logic: the per-pass bounds check, the quad built
 * from a slice of vertex data, and computeScore's three-way result.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.MinecraftForgeClient;

import unnamed.c_1004;
import unnamed.c_1089;
import unnamed.c_1368;
import unnamed.c_1439;
import unnamed.c_184;
import unnamed.c_2098;
import unnamed.c_2135;
import unnamed.c_2194;
import unnamed.c_2412;
import unnamed.c_2672;
import unnamed.c_2843;
import unnamed.c_287;
import unnamed.c_2900;
import unnamed.c_2983;
import unnamed.c_3090;
import unnamed.c_376;
import unnamed.c_901;
import unnamed.c_967;

public final class ForgeRenderBridge implements WorldHook
{
    public final Collection collectEntries(final c_376 entry)
    {
        // The entry's own collection is returned; no copy is made here.
        return entry.getDependencies();
    }

    public final boolean processQueue(String name, final Map variants, final Queue queue, final Set results)
    {
        return BakedModelState.loadDependencies(name, variants, queue, results);
    }

    public final void setEnabled(final boolean enabled)
    {
        BakedModelState.clearModelCache(enabled);
    }

    public final boolean shouldIncludeEntry(final String resource, final ModelHelper y, final Set included, final Collection ticketList, final Set unresolved)
    {
        return BakedModelState.collectDependencies(resource, y, included, ticketList, unresolved);
    }

    public final void reset()
    {
        // reset and setLimit both act on the shared c_2843.f_3616 instance: reset calls
        // preDrawBatch, and setLimit calls drawBatch with the batch size.
        c_2843.f_3616.preDrawBatch();
    }

    public final boolean checkBounds(final c_2900 obj, final int layer, final double[] buf)
    {
        // An object not rendered in this layer is reported as outside without fetching its
        // bounding box; otherwise ModelHelper.intersects tests the box against buf.
        if (obj.shouldRenderInPass(layer))
        {
            return ModelHelper.intersects(buf, obj.getRenderBoundingBox());
        }

        return false;
    }

    public final void registerListener(final c_1004 resourceLoader)
    {
        ForgeHooksClient.onTextureStitchedPost(resourceLoader);
    }

    public final void updateTarget(final c_287 icon, final boolean alternate, final c_2672 vertexFormat, final int color, final BufferPair target)
    {
        BakedModelState.addQuadsWithColor(icon, alternate, vertexFormat, color, target);
    }

    public final boolean isValidSlot(final c_1368 state, final int layer)
    {
        return state.shouldRenderInPass(layer);
    }

    public final void buildSection(final c_184 worldRenderer, final ChunkRegionCache chunkRenderCache, final c_2983 section, final int scale, final int limit, final int regionY, final c_967[] atlas, final ChunkRenderState state)
    {
        BakedModelState.renderChunkBlocks(worldRenderer, chunkRenderCache, section, scale, limit, regionY, atlas, state);
    }

    public final c_2194 createQuadList(final int[] vertexData, final int tintIndex, final int blockIndex, final int textureIndex, final c_1439 side, final c_376 block, final boolean shade, final c_901 vertexFormat)
    {
        final c_2194 quadList;

        int[] range;

        // tintIndex is the inclusive start and blockIndex the exclusive end of the copied slice;
        // e.g. 0 and 4 copy elements 0 to 3. A start past the array length throws, a start above
        // the end throws IllegalArgumentException, and an end past the length pads with zeros.
        range = Arrays.copyOfRange(vertexData, tintIndex, blockIndex);

        // The quad receives its own copy, so later writes to vertexData do not reach it.
        quadList = new c_2194(range, textureIndex, side, block, shade, vertexFormat);

        return quadList;
    }

    public final c_287 mergeState(final c_287 model, final c_1089 mode, final boolean pendingTransform)
    {
        // The model the hook returns is used in place of the one passed in.
        return ForgeHooksClient.handleCameraTransforms(model, mode, pendingTransform);
    }

    public final void drawOverlay(final c_2135 state, final c_287 renderer, final int position, final int mode, final BufferPair pose)
    {
        BakedModelState.addQuads(state, renderer, position, mode, pose);
    }

    public final int getSize()
    {
        // Returns the render pass MinecraftForgeClient reports, not a size.
        return MinecraftForgeClient.getRenderPass();
    }

    public final void setLimit(final int batchSize)
    {
        c_2843.f_3616.drawBatch(batchSize);
    }

    public final void attachData(final c_2412 variants, final Object y)
    {
        BakedModelState.postModelBakeEvent(variants, y);
    }

    public final Object resolveValue(final c_2412 variants, final c_2098 resourceLoader)
    {
        return BakedModelState.createModelLoader(variants, resourceLoader);
    }

    public final c_287 createNode(final ModelHelper y, final String resourceLocation, final int arg2, final int textureName, final boolean aoStatus, final boolean debugPrinter)
    {
        return BakedModelState.bakeModel(y, resourceLocation, arg2, textureName, aoStatus, debugPrinter);
    }

    public final void renderFace(final ChunkRegionCache renderCache, final c_2983 section, final int mode, final int color, final int tint, final long[] texture, final Node[] gradient, final c_967[] atlas, final ChunkRenderState renderLayers)
    {
        BakedModelState.renderChunkLayers(renderCache, section, mode, color, tint, texture, gradient, atlas, renderLayers);
    }

    public final void applyOptions(final Map definitions)
    {
        BakedModelState.copyRegistryDelegates(definitions);
    }

    public final int computeScore(final c_376 block, final c_2098 processor, final c_3090 resourceLoader, final Function parents)
    {
        // There are three outcomes: 0 when the block has no custom loader for this processor and
        // loader, -1 when it has one and load returns true, and 1 when load returns false.
        if (!block.hasCustomLoader(processor, resourceLoader))
        {
            return 0;
        }

        if (block.load(processor, resourceLoader, parents))
        {
            return -1;
        }

        return 1;
    }
}
