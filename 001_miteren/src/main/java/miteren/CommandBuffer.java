package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CommandBuffer
{
    public static final Map sessions = new ConcurrentHashMap();
    public static final BlockingQueue pool;

    public final BlockingQueue pending;
    public volatile long absolutePosition;
    public boolean ready;
    public long baseOffset;
    public volatile long bytesFlushed;
    public boolean flushed;
    public ByteBuffer buffer;
    public int lastMark;
    public int count;
    public static final AtomicInteger idCounter = new AtomicInteger();
    public static final ArrayList allBuffers = new ArrayList();
    /**
     * GL thread side: the head of pending as it reads it (count is its read position there,
     * bytesFlushed the absolute position read up to).
     */
    public ByteBuffer readView;

    // Verifies the length prefix written at the last mark, then advances the mark to the current position.
    public static void checkSegment(CommandBuffer segment) {
        int pos = segment.buffer.position();
        // A mismatch means the length prefix at lastMark was not written for exactly this segment;
        // the check runs only with assertions enabled.
        assert segment.buffer.getInt(segment.lastMark) == pos - segment.lastMark;
        segment.lastMark = pos;
        // Example: baseOffset 4096 and position 100 give 4196. The field is volatile, so other
        // threads see each update.
        segment.absolutePosition = segment.baseOffset + pos;
        BufferTracker.signalWrite();
    }

    // Writes the segment length at the last mark, then advances the mark to the current position.
    public static final void commit(CommandBuffer segment) {
        int pos = segment.buffer.position();
        // A segment needs at least 8 bytes: the 4-byte length prefix plus at least 4 bytes of
        // payload.
        assert pos >= segment.lastMark + 4 + 4;
        // The stored length includes the prefix itself: mark 16 and position 40 store 24. An
        // absolute putInt leaves the position unchanged.
        segment.buffer.putInt(segment.lastMark, pos - segment.lastMark);
        segment.lastMark = pos;
        segment.absolutePosition = segment.baseOffset + pos;
        BufferTracker.signalWrite();
    }

    public CommandBuffer() {
        // Holds at most 16 buffers, and the first slot is taken by the initial buffer.
        this.pending = new ArrayBlockingQueue(16);
        this.buffer = GLDispatch.allocateBuffer();
        this.pending.add(this.buffer);
        BufferTracker.register(this);
    }

    static {
        // The shared pool holds at most 64 entries.
        pool = new ArrayBlockingQueue(64);
    }
}
