/*
 * Mutable state owned by one AsyncTask: the renderables and tile entities it holds, one light
 * cache slot per render layer, timing, brightness, opacity, progress and light level.
 */
package miteren;

import java.util.List;
import java.util.Set;

public final class ChunkRenderState
{
    public final AsyncTask owner;
    public List renderables;
    public Set tileEntities;

    public final int[][] lightCache = new int[SectionIndex.renderLayers.length][];

    public long updateTime;
    public float brightness;
    public float opacity;
    public float progress;
    public int lightLevel;

    public ChunkRenderState(AsyncTask task)
    {
        owner = task;
    }
}
