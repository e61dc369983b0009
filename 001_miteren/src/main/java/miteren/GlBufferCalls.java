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
 * Emulates GL15 buffer calls. Each call checks state cached in RenderContext and records a command
 * into ctx.glContext. Invalid calls set a GL error through setError instead of throwing and record
 * nothing.
 */
@Internal
public class GlBufferCalls
{
    /**
     * Payload is a 12-byte header (target, usage, byte length) followed by the floats. For
     * example, 10 floats take 12 + 40 = 52 bytes.
     */
    public static void bufferDataFloats(int target, FloatBuffer data, int usage)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        int remaining = data.remaining();
        LengthPrefixedBuffer buffer = ctx.glContext;
        ByteBuffer buf = GlProxy.beginCommand(
                buffer,
                GlCommand.GL15_BUFFER_DATA_B,
                12 + (remaining << 2));
        buf.putInt(target);
        buf.putInt(usage);
        buf.putInt(remaining << 2);
        int pos = data.position();
        while (remaining-- > 0)
        {
            buf.putFloat(data.get());
        }
        // Position is restored so the caller's buffer looks unconsumed.
        data.position(pos);
        LengthPrefixedBuffer.closeSegment(buffer);
    }

    /**
     * The 16 bytes are target int, offset long and usage int, in that order.
     */
    public static void bufferDataOffset(int target, long data, int usage)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        LengthPrefixedBuffer buffer = ctx.glContext;
        ByteBuffer buf = GlProxy.beginCommand(
                buffer,
                GlCommand.GL15_BUFFER_DATA,
                16);
        buf.putInt(target);
        buf.putLong(data);
        buf.putInt(usage);
        LengthPrefixedBuffer.closeSegment(buffer);
    }

    public static void bufferDataBytes(int target, ByteBuffer data, int usage)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (!checkBufferUsage(ctx, target, usage))
            return;

        LengthPrefixedBuffer buffer = ctx.glContext;
        ByteBuffer buf = GlProxy.beginCommand(
                buffer,
                GlCommand.GL15_BUFFER_DATA_B,
                12 + data.remaining());
        buf.putInt(target);
        buf.putInt(usage);
        buf.putInt(data.remaining());
        int pos = data.position();
        // put advances data, so the original position is restored afterwards.
        buf.put(data);
        data.position(pos);
        LengthPrefixedBuffer.closeSegment(buffer);
    }

    private static boolean checkBufferUsage(RenderContext ctx, int target, int usage)
    {
        // Buffer calls are rejected between glBegin and glEnd.
        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glBufferData within glBegin..glEnd");
            return false;
        }

        // Usage is checked before target, so a bad usage reports GL_INVALID_ENUM first.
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
                GlProxy.setError(ctx, GL_INVALID_ENUM, "invalid usage for glBufferData: %d", usage);
                return false;
        }
    }

    public static void genBuffers(IntBuffer ids)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return;
        }

        LengthPrefixedBuffer buffer = ctx.glContext;
        ByteBuffer buf = GlProxy.beginCommand(
                buffer,
                GlCommand.GL15_GEN_BUFFERS_ARRAY,
                8);
        // The command runs synchronously and its result is copied into ids.
        buf.putInt(ids.remaining());
        int pos = ids.position();
        ids.put((IntBuffer) GlProxy.getResult(GlProxy.execute(buffer)));
        ids.position(pos);

        pos = ids.position();

        // Each generated id is registered in bufferIds so later bind and delete calls recognise
        // it.
        for (int limit = ids.limit(); pos < limit; pos++)
        {
            AsmUtil.intSetAdd(ctx.bufferIds, ids.get(pos));
        }
    }

    public static void bindBuffer(int target, int buffer)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glBindBuffer within glBegin..glEnd");
            return;
        }

        switch (target)
        {
            case GL_ARRAY_BUFFER:
                ctx.arrayBuffer = buffer;
                break;

            case GL_ELEMENT_ARRAY_BUFFER:
                // The element array binding is cached only while no vertex array is bound, because
                // that binding is part of vertex array state. The command is still recorded.
                if (ctx.vertexArray == 0)
                    ctx.elementArrayBuffer = buffer;
                break;

            case GL_PIXEL_PACK_BUFFER:
                ctx.pixelPackBuffer = buffer;
                break;

            case GL_PIXEL_UNPACK_BUFFER:
                ctx.pixelUnpackBuffer = buffer;
                break;

            default:
                GlProxy.setError(ctx, GL_INVALID_ENUM, "invalid target for glBindBuffer: %d", target);
                return;
        }

        // intSetAdd is true only for an id not yet registered. Such an id is registered now and
        // logged.
        if (buffer != 0 && AsmUtil.intSetAdd(ctx.bufferIds, buffer))
            AsmUtil.logWarning(GlDebug.LOGGER, "Binding unknown VBO: %d (disallowed in core profile)", buffer);

        GlProxy.writeCommand(ctx.glContext, GlCommand.GL15_BIND_BUFFER, target, buffer);
    }

    public static void deleteBuffers(int buffer)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glDeleteBuffers within glBegin..glEnd");
            return;
        }

        if (buffer < 0)
        {
            GlProxy.setError(ctx, GL_INVALID_VALUE, "invalid buffer for glDeleteBuffers: %d", buffer);
            return;
        }

        // Only registered ids are deleted. Every cached binding to the id is reset to 0, as a
        // delete unbinds it. Zero and unknown ids only log and record nothing.
        if (buffer != 0 && AsmUtil.intSetRemove(ctx.bufferIds, buffer))
        {
            if (ctx.arrayBuffer == buffer)
                ctx.arrayBuffer = 0;

            if (ctx.savedArrayBuffer == buffer)
                ctx.savedArrayBuffer = 0;

            if (ctx.vertexPointerBuffer == buffer)
                ctx.vertexPointerBuffer = 0;

            if (ctx.colorPointerBuffer == buffer)
                ctx.colorPointerBuffer = 0;

            if (ctx.elementArrayBuffer == buffer)
                ctx.elementArrayBuffer = 0;

            if (ctx.pixelPackBuffer == buffer)
                ctx.pixelPackBuffer = 0;

            if (ctx.pixelUnpackBuffer == buffer)
                ctx.pixelUnpackBuffer = 0;

            GlProxy.writeUnaryCommand(
                    ctx.glContext,
                    GlCommand.GL15_DELETE_BUFFERS,
                    buffer);
        }

        else
        {
            AsmUtil.logWarning(GlDebug.LOGGER, "Requested to delete unknown VBO: %d", buffer);
        }
    }

    /**
     * Generates one id synchronously and registers it before returning it. Returns 0 inside
     * glBegin..glEnd.
     */
    public static int genBuffer()
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
            return 0;
        }

        LengthPrefixedBuffer buffer = ctx.glContext;
        GlProxy.beginCommand(
                buffer,
                GlCommand.GL15_GEN_BUFFERS,
                4);

        int id = (Integer) GlProxy.getResult(GlProxy.execute(buffer));
        AsmUtil.intSetAdd(ctx.bufferIds, id);
        return id;
    }

    /**
     * Accepts only the four tracked targets, and the target must have a non-zero buffer bound.
     */
    private static boolean checkBufferTarget(RenderContext ctx, int target, String method)
    {
        int buffer;

        switch (target)
        {
            case GL_ARRAY_BUFFER:
                buffer = ctx.arrayBuffer;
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
                GlProxy.setError(ctx, GL_INVALID_ENUM, "invalid target for glBuffer*Data: %d", target);
                return false;
        }

        if (buffer == 0)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "unbound target for %s", method);
            return false;
        }

        return true;
    }

    public static void bufferSubData(int target, long offset, ByteBuffer data)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glBufferSubData within glBegin..glEnd");
            return;
        }

        // A negative offset is rejected before the target is looked at.
        if (offset < 0)
        {
            GlProxy.setError(ctx, GL_INVALID_VALUE, "negative offset for glBufferSubData: %d", offset);
            return;
        }

        if (checkBufferTarget(ctx, target, "glBufferSubData"))
        {
            LengthPrefixedBuffer buffer = ctx.glContext;
            // The 16-byte header is target int, offset long and byte length int.
            ByteBuffer buf = GlProxy.beginCommand(
                    buffer,
                    GlCommand.GL15_BUFFER_SUB_DATA,
                    16 + data.remaining());
            buf.putInt(target);
            buf.putLong(offset);
            buf.putInt(data.remaining());
            int pos = data.position();
            buf.put(data);
            data.position(pos);
            LengthPrefixedBuffer.closeSegment(buffer);
        }
    }

    public static void getBufferSubData(int target, long offset, IntBuffer data)
    {
        RenderContext ctx = GlProxy.currentContext();

        if (ctx.beginMode != -1)
        {
            GlProxy.setError(ctx, GL_INVALID_OPERATION, "glGetBufferSubData within glBegin..glEnd");
            return;
        }

        if (offset < 0)
        {
            GlProxy.setError(ctx, GL_INVALID_VALUE, "negative offset for glGetBufferSubData: %d", offset);
            return;
        }

        if (checkBufferTarget(ctx, target, "glGetBufferSubData"))
        {
            LengthPrefixedBuffer buffer = ctx.glContext;
            ByteBuffer buf = GlProxy.beginCommand(
                    buffer,
                    GlCommand.GL15_GET_BUFFER_SUB_DATA_I,
                    16 + data.remaining());
            buf.putInt(target);
            buf.putLong(offset);
            buf.putInt(data.remaining());
            int pos = data.position();
            // The command runs synchronously and the result is copied into data, whose position is
            // then restored.
            data.put((IntBuffer) GlProxy.getResult(GlProxy.execute(buffer)));
            data.position(pos);
        }
    }
}
