/*
 * A task bound to a SectionGrid that marks its slot in world.keys when stopped, unmarks it when
 * started, and runs through ModelHelper.execute. Both start and stop find the slot with
 * ModelHelper.slotIndex(this), so they act on the same long.
 */
package miteren;

import java.util.List;
import java.util.Set;

import unnamed.c_270;

public final class AsyncTask implements Lifecycle, Runnable {
    public long timeoutTicks;
    public int index;
    public float progress;
    public byte kind;
    public byte state;
    public int[] slots;
    public long lastTime;
    public long duration;
    public final SectionGrid world;
    public List entries;
    public boolean dirty;
    public float offsetY;
    public float offsetX;
    public int priority;
    public long endTime;
    public Set listeners;
    public long startTime;
    public long deadline;
    public c_270 target;

    public AsyncTask(SectionGrid world, int priority, int kind) {
        this.world = world;
        this.priority = priority;
        // Only the low 8 bits of kind are kept; for example, 300 is stored as 44.
        this.kind = (byte)kind;
    }

    @Override
    public final void start() {
        // The mask is ~(1L << 44), so only that one bit is cleared and every other bit of the
        // entry is kept.
        this.world.keys[ModelHelper.slotIndex(this)] &= -17592186044417L;
    }

    @Override
    public final void stop() {
        // Sets the same single bit that start clears, so a stop followed by a start leaves the
        // entry as it was.
        this.world.keys[ModelHelper.slotIndex(this)] |= 17592186044416L;
        if (LaunchState.assertionsOff) {
            this.world.seen.add(this);
        }

    }

    @Override
    public final void run() {
        ModelHelper.execute(this);
    }
}
