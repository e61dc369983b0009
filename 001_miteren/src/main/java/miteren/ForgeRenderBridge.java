/*
 * Implements RenderBackend by delegating to Forge client hooks, BakedModelState, and methods on
 * the game objects passed in, so callers reach Forge-specific chunk rendering, model baking, quad
 * building and texture loading through one type. No method keeps state of its own; the batch pair
 * works on the shared c_2843.f_3616 instance. The methods with their own logic are
 * isTileEntityVisible, which combines the pass check with a bounds test, createQuad, which builds
 * a quad from a copied slice of vertex data, and loadCustomSprite, which turns the sprite's
 * custom-loader outcome into an int code.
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

/**
 * RenderBackend backed by Forge. Most methods forward directly to Forge client hooks or
 * BakedModelState without adding logic.
 */
public final class ForgeRenderBridge implements RenderBackend
{
    public final Collection getDependencies(final c_376 sprite)
    {
        return sprite.getDependencies();
    }

    public final boolean loadDependencies(String name, final Map results, final Queue queue, final Set textures)
    {
        return BakedModelState.loadDependencies(name, results, queue, textures);
    }

    public final void clearModelCache(final boolean enabled)
    {
        BakedModelState.clearModelCache(enabled);
    }

    public final boolean collectDependencies(final String name, final ModelHelper options, final Set included, final Collection dependencies, final Set textures)
    {
        return BakedModelState.collectDependencies(name, options, included, dependencies, textures);
    }

    public final void preDrawBatch()
    {
        // Starts a batch on the shared f_3616 instance. drawBatch issues the matching drawBatch on
        // the same instance.
        c_2843.f_3616.preDrawBatch();
    }

    public final boolean isTileEntityVisible(final c_2900 tileEntity, final int pass, final double[] bounds)
    {
        // The pass check runs first, so the render bounding box is only fetched and tested for
        // tile entities that draw in this pass.
        if (tileEntity.shouldRenderInPass(pass))
        {
            // bounds is the caller's double array; ModelHelper.intersects decides overlap with the
            // tile entity's box.
            return ModelHelper.intersects(bounds, tileEntity.getRenderBoundingBox());
        }

        return false;
    }

    public final void onTextureStitchedPost(final c_1004 atlas)
    {
        ForgeHooksClient.onTextureStitchedPost(atlas);
    }

    public final void addQuadsWithColor(final c_287 model, final boolean tinted, final c_2672 stack, final int color, final BufferPair target)
    {
        BakedModelState.addQuadsWithColor(model, tinted, stack, color, target);
    }

    /**
     * Entity counterpart of the pass check, with no bounds test.
     */
    public final boolean shouldRenderInPass(final c_1368 entity, final int pass)
    {
        return entity.shouldRenderInPass(pass);
    }

    public final void renderChunkBlocks(final c_184 blockRenderer, final ChunkRegionCache blockAccess, final c_2983 pos, final int x, final int y, final int z, final c_967[] buffers, final ChunkRenderState state)
    {
        BakedModelState.renderChunkBlocks(blockRenderer, blockAccess, pos, x, y, z, buffers, state);
    }

    public final c_2194 createQuad(final int[] vertexData, final int from, final int to, final int tintIndex, final c_1439 side, final c_376 sprite, final boolean shade, final c_901 format)
    {
        final c_2194 quad;

        int[] range;

        // Copies from from inclusive to to exclusive, so the quad owns its own array.
        // For example, 4 and 12 give 8 ints. If from exceeds to, copyOfRange throws; if to exceeds
        // the array length, the copy is padded with zeros.
        range = Arrays.copyOfRange(vertexData, from, to);

        quad = new c_2194(range, tintIndex, side, sprite, shade, format);

        return quad;
    }

    public final c_287 handleCameraTransforms(final c_287 model, final c_1089 view, final boolean leftHand)
    {
        return ForgeHooksClient.handleCameraTransforms(model, view, leftHand);
    }

    public final void addQuads(final c_2135 state, final c_287 model, final int color, final int tintedColor, final BufferPair target)
    {
        BakedModelState.addQuads(state, model, color, tintedColor, target);
    }

    public final int getRenderPass()
    {
        return MinecraftForgeClient.getRenderPass();
    }

    public final void drawBatch(final int batchSize)
    {
        // batchSize is passed through unchanged to the instance preDrawBatch started on.
        c_2843.f_3616.drawBatch(batchSize);
    }

    public final void postModelBakeEvent(final c_2412 manager, final Object loader)
    {
        BakedModelState.postModelBakeEvent(manager, loader);
    }

    public final Object createModelLoader(final c_2412 manager, final c_2098 resources)
    {
        return BakedModelState.createModelLoader(manager, resources);
    }

    public final c_287 bakeModel(final ModelHelper options, final String name, final int x, final int y, final boolean uvLock, final boolean bake)
    {
        return BakedModelState.bakeModel(options, name, x, y, uvLock, bake);
    }

    public final void renderChunkLayers(final ChunkRegionCache blockAccess, final c_2983 pos, final int x, final int y, final int z, final long[] light, final Node[] nodes, final c_967[] buffers, final ChunkRenderState state)
    {
        BakedModelState.renderChunkLayers(blockAccess, pos, x, y, z, light, nodes, buffers, state);
    }

    public final void copyRegistryDelegates(final Map definitions)
    {
        BakedModelState.copyRegistryDelegates(definitions);
    }

    /**
     * Three outcomes: 0 when the sprite has no custom loader for this location, so sprite.load is
     * never called; -1 when sprite.load returns true; 1 when it returns false.
     */
    public final int loadCustomSprite(final c_376 sprite, final c_2098 resources, final c_3090 location, final Function sprites)
    {
        if (!sprite.hasCustomLoader(resources, location))
        {
            return 0;
        }

        if (sprite.load(resources, location, sprites))
        {
            return -1;
        }

        return 1;
    }
}
