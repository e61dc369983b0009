/*
 * Mirrors the GL buffer-object API. Every public method first fetches the current ContextState and
 * rejects calls made while beginMode is not -1, that is, between glBegin and glEnd. Validation
 * reads the binding fields cached in that state, so an unknown or unbound target is caught without
 * asking the GL side. Commands with a payload are opened with beginCommand, filled field by field
 * and closed with CommandBuffer.commit, while fixed ones go through writeCommand. The gen methods
 * submit a query and block in awaitResult, and the ids they return are added to ctx.bufferIds,
 * which bindBuffer and deleteBuffers also consult.
 */
package miteren;

import static org.lwjgl.opengl.GL11.GL_INVALID_ENUM;
import static org.lwjgl.opengl.GL11.GL_INVALID_OPERATION;
import static org.lwjgl.opengl.GL11.GL_INVALID_VALUE;
import static org.lwjgl.opengl.GL15.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15.GL_DYNAMIC_COPY;
import static org.lwjgl.opengl.GL15.GL_DYNAMIC_DRAW;
import static org.lwjgl.opengl.GL15.GL_DYNAMIC_READ;
import static org.lwjgl.opengl.GL15.GL_ELEMENT_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15.GL_STATIC_COPY;
import static org.lwjgl.opengl.GL15.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15.GL_STATIC_READ;
import static org.lwjgl.opengl.GL15.GL_STREAM_COPY;
import static org.lwjgl.opengl.GL15.GL_STREAM_DRAW;
import static org.lwjgl.opengl.GL15.GL_STREAM_READ;
import static org.lwjgl.opengl.GL21.GL_PIXEL_PACK_BUFFER;
import static org.lwjgl.opengl.GL21.GL_PIXEL_UNPACK_BUFFER;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Emulates GL15 buffer calls. Each call checks state cached in ContextState and records a command
 * into ctx.glContext. Invalid calls set a GL error through setError instead of throwing and record
 * nothing.
 */
@Internal
public class GlBufferCalls
{
    /**
     * The payload is a 12-byte header of target, usage and byte length, then each float as 4
     * bytes, so 10 remaining floats give a 40-byte length and a 52-byte command.
     */
    public static void bufferDataFloats(int target, FloatBuffer data, int usage)
    {
        ContextState ctx = GLDispatch.currentState();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        int remaining = data.remaining();
        CommandBuffer buffer = ctx.glContext;
        ByteBuffer buf = GLDispatch.beginCommand(
                buffer,
                GLCommand.GL15_BUFFER_DATA_B,
                12 + (remaining << 2));
        buf.putInt(target);
        buf.putInt(usage);
        buf.putInt(remaining << 2);
        int pos = data.position();
        // get() advances the caller's buffer; the saved position is put back below so the caller
        // sees its buffer where it was.
        while (remaining-- > 0)
        {
            buf.putFloat(data.get());
        }
        data.position(pos);
        // The bytes put above add up to the size given to beginCommand: three ints plus 4 *
        // remaining.
        CommandBuffer.commit(buffer);
    }

    /**
     * Records data as a long instead of copying bytes: 16 bytes laid out as target, data, usage, a
     * different field order from the GL15_BUFFER_DATA_B commands.
     */
    public static void bufferDataOffset(int target, long data, int usage)
    {
        ContextState ctx = GLDispatch.currentState();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        CommandBuffer buffer = ctx.glContext;
        ByteBuffer buf = GLDispatch.beginCommand(
                buffer,
                GLCommand.GL15_BUFFER_DATA,
                16);
        buf.putInt(target);
        buf.putLong(data);
        buf.putInt(usage);
        CommandBuffer.commit(buffer);
    }

    /**
     * Same 12-byte header as bufferDataFloats followed by the raw bytes from position to limit;
     * 100 remaining bytes make a 112-byte command.
     */
    public static void bufferDataBytes(int target, ByteBuffer data, int usage)
    {
        ContextState ctx = GLDispatch.currentState();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        CommandBuffer buffer = ctx.glContext;
        ByteBuffer buf = GLDispatch.beginCommand(
                buffer,
                GLCommand.GL15_BUFFER_DATA_B,
                12 + data.remaining());
        buf.putInt(target);
        buf.putInt(usage);
        buf.putInt(data.remaining());
        int pos = data.position();
        // put(ByteBuffer) consumes the source, so its position is reset next to leave the caller's
        // buffer as it was.
        buf.put(data);
        data.position(pos);
        CommandBuffer.commit(buffer);
    }

    /**
     * Checks run in a fixed order: inside glBegin..glEnd gives INVALID_OPERATION, an unknown usage
     * gives INVALID_ENUM, and only a valid usage goes on to the target and binding check, so each
     * call sets at most one error.
     */
    private static boolean checkBufferUsage(ContextState ctx, int target, int usage)
    {
        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glBufferData within glBegin..glEnd");
            return false;
        }

        switch (usage)
        {
            case GL_STREAM_DRAW:
            case GL_STREAM_READ:
            case GL_STREAM_COPY:
            case GL_STATIC_DRAW:
            case GL_STATIC_READ:
            case GL_STATIC_COPY:
            case GL_DYNAMIC_DRAW:
            case GL_DYNAMIC_READ:
            case GL_DYNAMIC_COPY:
                return checkBufferTarget(ctx, target, "glBufferData");

            default:
                GLDispatch.setError(ctx, GL_INVALID_ENUM, "invalid usage for glBufferData: %d", usage);
                return false;
        }
    }

    /**
     * Asks for ids.remaining() new names and blocks until the result arrives; the returned ids are
     * copied into ids from its current position, and that position is then restored so the caller
     * reads them from where it started.
     */
    public static void genBuffers(IntBuffer ids)
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return;
        }

        CommandBuffer buffer = ctx.glContext;
        ByteBuffer buf = GLDispatch.beginCommand(
                buffer,
                GLCommand.GL15_GEN_BUFFERS_ARRAY,
                8);
        buf.putInt(ids.remaining());
        int pos = ids.position();
        ids.put((IntBuffer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer)));
        ids.position(pos);

        pos = ids.position();

        // Each id from the position up to the limit goes into bufferIds, which later lets
        // bindBuffer and deleteBuffers tell known ids from unknown ones.
        for (int limit = ids.limit(); pos < limit; pos++)
        {
            AsmUtil.intSetAdd(ctx.bufferIds, ids.get(pos));
        }
    }

    /**
     * The cached binding for the target is updated before the command is recorded, so later
     * checkBufferTarget calls see it without a round trip; an unknown target sets INVALID_ENUM and
     * records nothing.
     */
    public static void bindBuffer(int target, int buffer)
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glBindBuffer within glBegin..glEnd");
            return;
        }

        switch (target)
        {
            case GL_ARRAY_BUFFER:
                ctx.vboId = buffer;
                break;

            case GL_ELEMENT_ARRAY_BUFFER:
                // The element array binding is only mirrored while vaoId is 0; with any other
                // value the cache keeps its old value, yet the bind command is still recorded
                // below.
                if (ctx.vaoId == 0)
                    ctx.elementArrayBuffer = buffer;
                break;

            case GL_PIXEL_PACK_BUFFER:
                ctx.pixelPackBuffer = buffer;
                break;

            case GL_PIXEL_UNPACK_BUFFER:
                ctx.pixelUnpackBuffer = buffer;
                break;

            default:
                GLDispatch.setError(ctx, GL_INVALID_ENUM, "invalid target for glBindBuffer: %d", target);
                return;
        }

        // Zero unbinds and is never added to bufferIds; a nonzero id for which intSetAdd returns
        // true is logged as an unknown VBO.
        if (buffer != 0 && AsmUtil.intSetAdd(ctx.bufferIds, buffer))
            AsmUtil.logWarning(GLCommandHandler.LOG, "Binding unknown VBO: %d (disallowed in core profile)", buffer);

        GLDispatch.writeCommand(ctx.glContext, GLCommand.GL15_BIND_BUFFER, target, buffer);
    }

    /**
     * Forgets one buffer id: a negative id is INVALID_VALUE, while 0 and ids for which
     * intSetRemove returns false only log a warning and record nothing.
     */
    public static void deleteBuffers(int buffer)
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glDeleteBuffers within glBegin..glEnd");
            return;
        }

        if (buffer < 0)
        {
            GLDispatch.setError(ctx, GL_INVALID_VALUE, "invalid buffer for glDeleteBuffers: %d", buffer);
            return;
        }

        if (buffer != 0 && AsmUtil.intSetRemove(ctx.bufferIds, buffer))
        {
            // Each cached field still holding the deleted id is reset to 0, so a later
            // glBufferData on that target fails as unbound instead of naming a deleted buffer.
            if (ctx.vboId == buffer)
                ctx.vboId = 0;

            if (ctx.savedArrayBuffer == buffer)
                ctx.savedArrayBuffer = 0;

            if (ctx.vertexBufferOffset == buffer)
                ctx.vertexBufferOffset = 0;

            if (ctx.colorBufferOffset == buffer)
                ctx.colorBufferOffset = 0;

            if (ctx.elementArrayBuffer == buffer)
                ctx.elementArrayBuffer = 0;

            if (ctx.pixelPackBuffer == buffer)
                ctx.pixelPackBuffer = 0;

            if (ctx.pixelUnpackBuffer == buffer)
                ctx.pixelUnpackBuffer = 0;

            // The delete command is recorded only when intSetRemove returned true for this id.
            GLDispatch.writeCommand(
                    ctx.glContext,
                    GLCommand.GL15_DELETE_BUFFERS,
                    buffer);
        }

        else
        {
            AsmUtil.logWarning(GLCommandHandler.LOG, "Requested to delete unknown VBO: %d", buffer);
        }
    }

    /**
     * Single-id form of genBuffers: the command has no payload, the call blocks until the id
     * arrives, the id is added to bufferIds, and 0 is returned when called inside glBegin..glEnd.
     */
    public static int genBuffer()
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return 0;
        }

        CommandBuffer buffer = ctx.glContext;
        GLDispatch.beginCommand(
                buffer,
                GLCommand.GL15_GEN_BUFFERS,
                4);

        int id = (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
        AsmUtil.intSetAdd(ctx.bufferIds, id);
        return id;
    }

    /**
     * Resolves the target to its cached binding: an unknown target is INVALID_ENUM, a known target
     * bound to 0 is INVALID_OPERATION naming method, and only a nonzero binding passes. Only
     * cached state is read, so the result depends on the bookkeeping in bindBuffer and
     * deleteBuffers.
     */
    private static boolean checkBufferTarget(ContextState ctx, int target, String method)
    {
        int buffer;

        switch (target)
        {
            case GL_ARRAY_BUFFER:
                buffer = ctx.vboId;
                break;

            case GL_ELEMENT_ARRAY_BUFFER:
                buffer = ctx.elementArrayBuffer;
                break;

            case GL_PIXEL_PACK_BUFFER:
                buffer = ctx.pixelPackBuffer;
                break;

            case GL_PIXEL_UNPACK_BUFFER:
                buffer = ctx.pixelUnpackBuffer;
                break;

            default:
                GLDispatch.setError(ctx, GL_INVALID_ENUM, "invalid target for glBuffer*Data: %d", target);
                return false;
        }

        if (buffer == 0)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "unbound target for %s", method);
            return false;
        }

        return true;
    }

    /**
     * A negative offset is rejected before the target check. The 16-byte header is target, offset
     * as a long and byte count, followed by the bytes, so 100 bytes at offset 8 make a 116-byte
     * command.
     */
    public static void bufferSubData(int target, long offset, ByteBuffer data)
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glBufferSubData within glBegin..glEnd");
            return;
        }

        if (offset < 0)
        {
            GLDispatch.setError(ctx, GL_INVALID_VALUE, "negative offset for glBufferSubData: %d", offset);
            return;
        }

        if (checkBufferTarget(ctx, target, "glBufferSubData"))
        {
            CommandBuffer buffer = ctx.glContext;
            ByteBuffer buf = GLDispatch.beginCommand(
                    buffer,
                    GLCommand.GL15_BUFFER_SUB_DATA,
                    16 + data.remaining());
            buf.putInt(target);
            buf.putLong(offset);
            buf.putInt(data.remaining());
            int pos = data.position();
            buf.put(data);
            data.position(pos);
            CommandBuffer.commit(buffer);
        }
    }

    /**
     * Same checks as bufferSubData, but the call blocks on a query and copies the returned
     * IntBuffer into data from its current position, then restores that position so the caller
     * reads the values from where it started.
     */
    public static void getBufferSubData(int target, long offset, IntBuffer data)
    {
        ContextState ctx = GLDispatch.currentState();

        if (ctx.beginMode != -1)
        {
            GLDispatch.setError(ctx, GL_INVALID_OPERATION, "glGetBufferSubData within glBegin..glEnd");
            return;
        }

        if (offset < 0)
        {
            GLDispatch.setError(ctx, GL_INVALID_VALUE, "negative offset for glGetBufferSubData: %d", offset);
            return;
        }

        if (checkBufferTarget(ctx, target, "glGetBufferSubData"))
        {
            CommandBuffer buffer = ctx.glContext;
            ByteBuffer buf = GLDispatch.beginCommand(
                    buffer,
                    GLCommand.GL15_GET_BUFFER_SUB_DATA_I,
                    16 + data.remaining());
            buf.putInt(target);
            buf.putLong(offset);
            buf.putInt(data.remaining());
            int pos = data.position();
            data.put((IntBuffer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer)));
            data.position(pos);
        }
    }
}
