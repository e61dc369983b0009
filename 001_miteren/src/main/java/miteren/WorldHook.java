/*
 * Declares callbacks that an implementation must supply, none with a default body. They cover
 * entity data, model entry filtering and node creation, chunk section face rendering and building,
 * and block render contexts. They also cover queue processing, bounds checks, quad list creation,
 * listener registration, slot checks, overlay drawing, and state merging and updating. reset,
 * getSize, setEnabled, setLimit and applyOptions take or return only plain values or a map.
 * Several methods take miteren types such as ModelHelper, ChunkRegionCache, ChunkRenderState, Node
 * and BufferPair alongside game types. The interface itself fixes no call order and holds no
 * state; both are left to implementations.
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

public interface WorldHook {

  void attachData(c_2412 entity, Object data);

  boolean shouldIncludeEntry(String name, ModelHelper model, Set includes, Collection candidates, Set excludes);

  c_287 createNode(ModelHelper model, String id, int parentInstance, int i, boolean enabled, boolean visible);

  void renderFace(ChunkRegionCache tracker, c_2983 f, int x, int y, int z, long[] packedFaceData, Node[] other, c_967[] faces, ChunkRenderState renderState);

  void buildSection(c_184 node, ChunkRegionCache chunkRegionCache, c_2983 f, int x, int y, int z, c_967[] faces, ChunkRenderState renderState);

  void reset();

  int getSize();

  Object resolveValue(c_2412 entity, c_2098 context);

  Collection collectEntries(c_376 blockRenderContext);

  int computeScore(c_376 blockRenderContext, c_2098 cachedPosition, c_3090 worldRender, Function worldRenderMapper);

  boolean processQueue(String name, Map levelEntries, Queue gpuQueue, Set durationQueue);

  boolean checkBounds(c_2900 shape, int index, double[] bounds);

  c_2194 createQuadList(int[] faces, int size, int i, int i1, c_1439 direction, c_376 blockRenderContext, boolean throwOnError, c_901 renderType);

  void registerListener(c_1004 packInfo);

  boolean isValidSlot(c_1368 entity, int slot);

  void setEnabled(boolean enabled);

  void setLimit(int limit);

  void drawOverlay(c_2135 datapackTracker, c_287 mapManager, int state, int textSize, BufferPair blockRenderContext);

  c_287 mergeState(c_287 slicer, c_1089 node, boolean truncated);

  void updateTarget(c_287 mapping, boolean updateExisting, c_2672 newEntry, int lastIndex, BufferPair strippedMappings);

  void applyOptions(Map options);
}
