/*
 * Declares the operations a rendering implementation must supply. These cover model loading and
 * baking, sprite and texture handling, chunk and block rendering, quad creation and batched
 * drawing, and per-pass visibility of entities and tile entities. Callers hold only this
 * interface, so each listed call reaches whichever implementation is plugged in. The interface
 * itself keeps no state and imposes no call order.
 */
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
import unnamed.c_184;
import unnamed.c_2098;
import unnamed.c_2135;
import unnamed.c_2194;
import unnamed.c_2412;
import unnamed.c_2672;
import unnamed.c_287;
import unnamed.c_2900;
import unnamed.c_2983;
import unnamed.c_3090;
import unnamed.c_376;
import unnamed.c_901;
import unnamed.c_967;

public interface RenderBackend {

  void postModelBakeEvent(c_2412 manager, Object loader);

  /**
   * The Collection, Set, Map, Queue and Function parameters throughout are raw types, so element
   * types are not checked at compile time and implementations must cast what they read.
   */
  boolean collectDependencies(String name, ModelHelper options, Set included, Collection dependencies, Set textures);

  c_287 bakeModel(ModelHelper options, String name, int x, int y, boolean uvLock, boolean bake);

  /**
   * Arrays are passed by reference, so an implementation can read or write the caller's
   * light, nodes and buffers.
   */
  void renderChunkLayers(ChunkRegionCache blockAccess, c_2983 pos, int x, int y, int z, long[] light, Node[] nodes, c_967[] buffers, ChunkRenderState state);

  void renderChunkBlocks(c_184 blockRenderer, ChunkRegionCache blockAccess, c_2983 pos, int x, int y, int z, c_967[] buffers, ChunkRenderState state);

  void preDrawBatch();

  int getRenderPass();

  Object createModelLoader(c_2412 manager, c_2098 resources);

  Collection getDependencies(c_376 sprite);

  int loadCustomSprite(c_376 sprite, c_2098 resources, c_3090 location, Function sprites);

  boolean loadDependencies(String name, Map results, Queue queue, Set textures);

  boolean isTileEntityVisible(c_2900 tileEntity, int pass, double[] bounds);

  c_2194 createQuad(int[] vertexData, int from, int to, int tintIndex, c_1439 side, c_376 sprite, boolean shade, c_901 format);

  void onTextureStitchedPost(c_1004 atlas);

  boolean shouldRenderInPass(c_1368 entity, int pass);

  void clearModelCache(boolean enabled);

  /**
   * drawBatch takes the batch size as an argument while preDrawBatch takes none, so any setup done
   * in preDrawBatch cannot depend on the size.
   */
  void drawBatch(int batchSize);

  void addQuads(c_2135 state, c_287 model, int color, int tintedColor, BufferPair target);

  c_287 handleCameraTransforms(c_287 model, c_1089 view, boolean leftHand);

  void addQuadsWithColor(c_287 model, boolean tinted, c_2672 stack, int color, BufferPair target);

  void copyRegistryDelegates(Map definitions);
}
