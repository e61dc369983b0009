/*
 * Plain holder of render fields with no behaviour; EMPTY is one shared default instance, and
 * EMPTY_HANDLES and EMPTY_CELLS are shared zero-length arrays of the handles and cells element
 * types.
 */
package miteren;

public class RenderState
{
	public byte flags;
	public float width;
	public int[] indices;
	public RenderSnapshot[] cells;
	public float height;
	public static final BufferSlice[] EMPTY_HANDLES = new BufferSlice[0];
	public float depth;
	public int maxIndex;
	public float scale;
	public int offset;
	public int level;
	public BufferSlice[] handles;
	public int frame;
	public int[] lookup;
	public float minX;
	public float minY;
	public float minZ;
	public static final RenderState EMPTY = new RenderState();
	public static final RenderSnapshot[] EMPTY_CELLS = new RenderSnapshot[0];
	public int maxX;
	public int maxY;
	public byte shade;
	
	public RenderState()
	{
	}
}
