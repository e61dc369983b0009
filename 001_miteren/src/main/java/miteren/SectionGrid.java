/*
 * Sizes and allocates storage for a square grid around a centre: side is 2*radius+1, and chunks,
 * keys and tags each hold side*side*depth entries, with the bit set, int pool and lists presized
 * to a sixteenth or a two-hundred-fifty-sixth of that. The constructor also reserves GlUtils
 * buffers of a computed size chosen by mode, and creates four empty slot arrays only when
 * GlUtils.usesSlots is true.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.c_270;

final class SectionGrid
{
	public final List pending;
	public final Set dirtyKeys;
	public AsyncTask[] chunks;
	public final int depth;
	public List queue;
	public int side;
	public final double[] weights;
	public final LongBitSet2 index;
	public final Set seen;
	public final List ready;
	public int cursor;
	public int limit;
	public final List syncedItems;
	public int radius;
	public List dirtyList;
	public final List pruned;
	public int count;
	public final List matched;
	public final BufferSlice[][] slots;
	public final List doneList;
	public long[] keys;
	public short[] tags;
	public final List waiting;
	public final byte mode;
	public List pendingCopy;
	public c_270[] regions;
	public final IntList pool;
	
	public SectionGrid(int radius, int depth, byte mode)
	{
		this.weights = GlUtils.createWeights();
		// seen, pending and matched exist only when LaunchState.assertionsOff is set, and are
		// null otherwise.
		this.seen = LaunchState.assertionsOff ? new OpenHashSet((byte)0) : null;
		this.syncedItems = Collections.synchronizedList(new ArrayList());
		this.dirtyKeys = new OpenHashSet((byte)0);
		this.radius = radius;
		this.depth = depth;
		// Example: radius 2 gives side 5; with depth 4 there are 100 chunk entries, lists presized
		// to 100/16 = 6 or 100/256 = 0.
		this.side = (this.radius << 1) + 1;
		this.chunks = new AsyncTask[this.side * this.side * depth];
		this.regions = new c_270[AsmUtil.regionCount(this.side)];
		this.keys = new long[this.chunks.length];
		this.tags = new short[this.chunks.length];
		this.index = new LongBitSet2(this.chunks.length / 16);
		this.pool = new IntList(this.chunks.length / 16);
		// Each pair starts as one list object, so until a non-final field of the pair is
		// reassigned, adding through either name is seen through the other.
		this.dirtyList = this.waiting = new ArrayList(this.chunks.length / 16);
		this.queue = this.ready = new ArrayList(this.chunks.length / 16);
		this.pendingCopy = this.doneList = new ArrayList(this.chunks.length / 256);
		this.pending = LaunchState.assertionsOff ? new ArrayList(this.chunks.length / 16) : null;
		this.matched = LaunchState.assertionsOff ? new ArrayList(this.chunks.length / 16) : null;
		this.pruned = new ArrayList(this.chunks.length / 256);
		this.mode = mode;
		int size;
		// With slots the size is 16; otherwise, for side 5, (25 << 2) / 2 = 50 is passed to
		// bucketCount with 4, and the result is raised to at least 4.
		if (GlUtils.usesSlots(this))
			size = 16;
		else
			size = Math.max(4, AsmUtil.bucketCount((this.side * this.side << 2) / 2, 4));
		// Modes 1 and 3 reserve a primary buffer, 2 and 4 both primary and secondary; any other
		// mode reserves the default buffer and, when assertions are enabled, must be 0.
		switch (mode)
		{
			case 1:
			case 3:
				GlUtils.reservePrimary(size);
				break;
			case 2:
			case 4:
				GlUtils.reservePrimary(size);
				GlUtils.reserveSecondary(size);
				break;
			default:
				assert mode == 0;
				GlUtils.reserveDefault(size);
		}
		if (GlUtils.usesSlots(this))
		{
			this.slots = new BufferSlice[4][];
			for (int i = 0; i < 4; ++i)
				this.slots[i] = new BufferSlice[0];
		}
		else
		{
			this.slots = null;
		}
	}
}
