/*
 * Implements the GL11 fixed-function entry points on top of the ContextState returned by
 * GLDispatch.currentState(). Each call checks its arguments and whether it sits inside
 * glBegin..glEnd, and reports GL-level misuse through GLDispatch.setError. Accepted values are
 * mirrored into ContextState and the static c_2729 fields, then appended to the state's
 * CommandBuffer, either whole through GLDispatch.writeCommand or field by field between
 * GLDispatch.beginCommand and CommandBuffer.commit. Queries instead pass the filled buffer to
 * GLDispatch.submitQuery and block in awaitResult. beginMode holds -1 outside glBegin..glEnd and
 * currentList holds 0 when no display list is being compiled; change-tested setters and matrix
 * calls write commands only on a change or while a list compiles. Client-memory vertex arrays are
 * remembered at pointer time, and glDrawArrays gathers their touched byte ranges in BufferRecord
 * and copies them inline into the draw command.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import unnamed.c_1674;
import unnamed.c_1893;
import unnamed.c_2007;
import unnamed.c_2729;
import unnamed.c_2962;
import unnamed.c_418;
import unnamed.c_62;

/**
 * GL11 entry points: each call is validated, mirrored into the local state and recorded as a command.
 */
@Internal
public class GLCommands {

    /**
     * True when assertions are disabled for this class. The checks below are written as "if
     * (!(assertionsOff || condition)) throw new AssertionError()", so they cost one field read and
     * fire only when the JVM enables assertions for this class.
     */
    private static boolean assertionsOff = !GLCommands.class.desiredAssertionStatus();

    /**
     * Bytes per element, indexed by the GL type minus GL_BYTE.
     */
    private static final byte[] elementSizes = {1, 1, 2, 2, 4, 4, 4, 2, 3, 4, 8};

    /**
     * Copies the remaining bytes of texelsBuffer inline after a header of nine ints: the eight
     * arguments plus the byte count. This overload makes no argument or glBegin check and keeps no
     * local mirror.
     */
    public static void texSubImage2D(int targetType, int level, int texelsOffsetX, int texelsOffsetY, int width, int height,
            int texelsPixelType, int texelsPixelEncoding, ByteBuffer texelsBuffer) {
        ContextState state=GLDispatch.currentState();
        {
            int texelsCount=texelsBuffer.remaining();
            // The payload is 9 ints of 4 bytes plus the texel bytes, so a 4x4 RGBA8 upload of 64
            // bytes reserves 36+64=100.
            int startPosition=36+texelsCount;
            CommandBuffer commandBuffer=state.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_SUB_IMAGE_2D,startPosition);
            out.putInt(targetType);
            out.putInt(level);
            out.putInt(texelsOffsetX);
            out.putInt(texelsOffsetY);
            out.putInt(width);
            out.putInt(height);
            out.putInt(texelsPixelType);
            out.putInt(texelsPixelEncoding);
            out.putInt(texelsCount);
            // out.put(ByteBuffer) advances the source position, so the position is saved here and
            // restored afterwards to leave the caller's buffer as it was.
            int oldTexelsBufferPos=texelsBuffer.position();
            out.put(texelsBuffer);
            texelsBuffer.position(oldTexelsBufferPos);
            // commit seals the command opened by beginCommand; exactly startPosition bytes were
            // written between the two calls.
            CommandBuffer.commit(commandBuffer);
        }
    }

    /**
     * Integer glFog. validateFog checks the pname and value, the matching c_2729.f_2242 field gets
     * the raw int, and a GL11_FOG_I command is written. A rejected call leaves state untouched and
     * writes nothing.
     */
    public static void fogi(final int pnameEnum, final int paramValue) {
        ContextState privateState=GLDispatch.currentState();
        {
            if (GLCommands.validateFog(privateState, pnameEnum, paramValue)) {
                // Only pnames 2917, 2914, 2916 and 2915 are mirrored. The other pnames that
                // validateFog accepts, 2913 and 33872, are only recorded as commands.
                if (pnameEnum == 2917)
                {
                    c_2729.f_2242.f_10603=paramValue;
                }
                else if (pnameEnum == 2914)
                {
                    c_2729.f_2242.f_3124=paramValue;
                }
                else if (pnameEnum == 2916)
                {
                    c_2729.f_2242.f_8473=paramValue;
                }
                else if (pnameEnum == 2915)
                {
                    c_2729.f_2242.f_4788=paramValue;
                }
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_FOG_I,pnameEnum,paramValue);
            }
        }
    }

    /**
     * Helper method to validate a cap; returns null when the cap is not handled,
     * false for a context cap and true for a cap of the active texture unit.
     */
    private static Boolean validateCap(final ContextState privateState, final int capEnum, String methodName) {
        // The switch sorts caps into four groups: logged and ignored (null), context caps (false),
        // caps of the active texture unit (true), and imaging caps that throw. Caps that are not
        // listed fall through to the range tests below.
        switch (capEnum) {
        case 2832:
        case 2852:
        case 2881:
        case 2882:
        case 2960:
        case 3024:
        case 3057:
        case 3456:
        case 3472:
        case 3473:
        case 3474:
        case 3475:
        case 3476:
        case 3477:
        case 3478:
        case 3479:
        case 3480:
        case 3504:
        case 3505:
        case 3506:
        case 3507:
        case 3508:
        case 3509:
        case 3510:
        case 3511:
        case 3512:
        case 10753:
        case 10754:
        case 32925:
        case 32926:
        case 32927:
        case 32928:
        case 33346:
        case 33880:
        case 34370:
        case 34371:
        case 34383:
        case 34895:
        case 34913:
        case 35894:
        case 35977:
        case 36281:
        case 36433:
        case 36765:
        case 36766:
        case 37600:
            // Known but unhandled caps are printed to stdout and answered with null without
            // setting a GL error, so the callers simply do nothing.
            System.out.printf("unhandled GL11.%s cap: %x (%s)%n", methodName,
                    capEnum, Arrays.toString(GLDispatch.enumNames(capEnum)));
            return null;
        case 2848:
        case 2884:
        case 2896:
        case 2903:
        case 2912:
        case 2929:
        case 2977:
        case 3008:
        case 3042:
        case 3058:
        case 3089:
        case 32823:
        case 32826:
            return false;
        case 3168:
        case 3169:
        case 3170:
        case 3171:
        case 3552:
        case 3553:
        case 32879:
        case 34067:
            return true;
        case 32784:
        case 32785:
        case 32786:
        case 32804:
        case 32814:
        case 32976:
        case 32977:
        case 32978:
            // Imaging caps throw instead of recording a GL error, so the calling glEnable,
            // glDisable or glIsEnabled aborts with an exception.
            throw new UnsupportedOperationException("ARB_imaging is not supported");
        }
        // The 64 caps from 12288 to 12351 are logged and ignored, in the same way as the listed
        // unhandled caps.
        if (capEnum>=12288 && capEnum<12352) {
            System.out.printf("unhandled GL11.%s cap: %x (%s)%n", methodName,
                    capEnum, Arrays.toString(GLDispatch.enumNames(capEnum)));
            return null;
        }
        // The 256 caps from 16384 to 16639 are context caps. setCapability mirrors only the first
        // eight of them, 16384..16391, into c_2729.f_5786.
        if (capEnum>=16384 && capEnum<16640) {
            return false;
        }
        // Any other value is GL_INVALID_ENUM, and null tells the caller to stop without writing a
        // command.
        GLDispatch.setError(privateState, GL11.GL_INVALID_ENUM, "invalid cap for %s: %d", methodName, capEnum);
        return null;
    }

    /**
     * Helper method to validate glVertexPointer params
     */
    private static boolean validateVertexPointer(final ContextState privateState, final int sizeI, final int typeEnum, final int strideI) {
        // The checks stop at the first failure, so a call with both a bad size and a bad type
        // reports only the GL_INVALID_VALUE for the size. Sizes 2 to 4 with GL_SHORT, GL_INT,
        // GL_FLOAT or GL_DOUBLE pass.
        if (sizeI<2 || sizeI>4) {
            GLDispatch.setError(privateState, GL11.GL_INVALID_VALUE, "invalid size for glVertexPointer: %d", sizeI);
        } else if (!(typeEnum==GL11.GL_SHORT
                    || typeEnum==GL11.GL_INT
                    || typeEnum==GL11.GL_FLOAT
                    || typeEnum==GL11.GL_DOUBLE)) {
            GLDispatch.setError(privateState, GL11.GL_INVALID_ENUM, "invalid type for glVertexPointer: %d", typeEnum);
        } else if (strideI<0) {
            GLDispatch.setError(privateState, GL11.GL_INVALID_VALUE, "invalid stride for glVertexPointer: %d", strideI);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Mirrors the clear color into c_2729.f_4058.f_11517 and writes GL11_CLEAR_COLOR on every
     * accepted call; no change test is made.
     */
    public static void clearColor(final float rF, final float gF, final float bF, final float aF) {
        ContextState privateState=GLDispatch.currentState();
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glClearColor within glBegin..glEnd");
            } else {
                c_1893 color=c_2729.f_4058.f_11517;
                color.f_10053=rF;
                color.f_10638=gF;
                color.f_3914=bF;
                color.f_7366=aF;
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_CLEAR_COLOR,rF,gF,bF,aF);
            }
        }
    }

    /**
     * The payload is 6 bytes: the int factor followed by the 16-bit pattern. Nothing is mirrored
     * locally and the factor is not range checked.
     */
    public static void lineStipple(final int factorI, final short patternS) {
        ContextState privateState=GLDispatch.currentState();
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glLineStipple within glBegin..glEnd");
            } else {
                CommandBuffer commandBuffer=privateState.glContext;
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_LINE_STIPPLE,6);
                out.putInt(factorI);
                out.putShort(patternS);
                CommandBuffer.commit(commandBuffer);
            }
        }
    }

    /**
     * Helper method to validate targetType, level, width, height and border of glTexImage2D
     */
    private static boolean validateTexImage2D(final ContextState privateState, final int targetTypeEnum, final int levelI,
            final int widthI, final int heightI, final int borderI) {
        // The checks run in this order: size, level, border, glBegin state, then target. Each
        // failure records one GL error and returns false, so texImage2D writes nothing.
        if (widthI<0 || heightI<0) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative glTexImage2D width/height");
            return false;
        }
        if (levelI<0) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative glTexImage2D level");
            return false;
        }
        if (borderI!=0 && borderI!=1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid glTexImage2D border");
            return false;
        }
        if (privateState.beginMode!=-1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexImage2D within glBegin..glEnd");
            return false;
        }
        // Only GL_TEXTURE_2D and GL_PROXY_TEXTURE_2D are accepted. The other known targets break
        // out to the log line below and are rejected without a GL error.
        switch (targetTypeEnum) {
        case GL11.GL_TEXTURE_2D:
        case GL11.GL_PROXY_TEXTURE_2D:
            return true;
        case 34037:
        case 34039:
        case 34075:
        case 35864:
        case 35865:
            break;
        case 34069:
        case 34070:
        case 34071:
        case 34072:
        case 34073:
        case 34074:
            // The six targets 34069..34074 must be square. A 64x32 call records GL_INVALID_ENUM,
            // while a 64x64 call reaches the unhandled log and is still rejected.
            if (widthI!=heightI) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"non-square 2d cube map texture for glTexImage2D");
                return false;
            }
            break;
        default:
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid target for glTexImage2D: %d",targetTypeEnum);
            return false;
        }
        // Reached only by recognised but unsupported targets, which are printed and rejected
        // without recording a GL error.
        System.out.printf("unhandled GL11.glTexImage2D target: %x (%s)%n",targetTypeEnum,
                Arrays.toString(GLDispatch.enumNames(targetTypeEnum)));
        return false;
    }

    /**
     * Uploads a whole level from a ByteBuffer once validateTexImage2D passes. Null pixels are
     * allowed and encoded as byte count -1 with no texel data, so the length field tells a null
     * buffer (-1) from an empty one (0).
     */
    public static void texImage2D(final int targetTypeEnum, final int levelI, final int internalFormatI, final int widthI,
            final int heightI, final int borderI, final int pixelFormat, final int pixelType, final ByteBuffer pixels) {
        ContextState privateState=GLDispatch.currentState();
        if (GLCommands.validateTexImage2D(privateState,targetTypeEnum,levelI,widthI,heightI,borderI)) {
            // With null pixels texelsCount is 0, so the reserved size is just the 36-byte header
            // of nine ints.
            int texelsCount=pixels==null ? 0 : pixels.remaining();
            int startPosition=36+texelsCount;
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_IMAGE_2D,startPosition);
            out.putInt(targetTypeEnum);
            out.putInt(levelI);
            out.putInt(internalFormatI);
            out.putInt(widthI);
            out.putInt(heightI);
            out.putInt(borderI);
            out.putInt(pixelFormat);
            out.putInt(pixelType);
            out.putInt(pixels==null ? -1 : texelsCount);
            if (pixels!=null) {
                // The bulk put advances pixels, so its position is restored to leave the caller's
                // buffer unchanged.
                int oldTexelsBufferPos=pixels.position();
                out.put(pixels);
                pixels.position(oldTexelsBufferPos);
            }
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void lightModel(final int pnameEnum, final FloatBuffer params) {
        // Four floats are always sent, so fewer than four remaining throws before any state is
        // read, even for a pname that takes one value.
        if (params.remaining()<4) {
            throw new IllegalArgumentException();
        }
        ContextState privateState=GLDispatch.currentState();
        {
            CommandBuffer commandBuffer=privateState.glContext;
            // The 20 bytes are the pname int plus 16 bytes of floats. The buffer position is
            // restored after the loop, and no glBegin check or local mirror is made.
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_LIGHT_MODEL,20);
            out.putInt(pnameEnum);
            int oldParamsPos=params.position();
            for (int i1=0; i1<4; ++i1)
            {
                float paramsReadValue=params.get();
                out.putFloat(paramsReadValue);
            }
            params.position(oldParamsPos);
            CommandBuffer.commit(commandBuffer);
        }
    }

    /**
     * Points the normal array at client memory; always returns false.
     */
    private static boolean setNormalPointer(final int typeEnum, final int strideI, final Buffer normalArray) {
        ContextState privateState=GLDispatch.currentState();
        {
            // A bound VAO rejects client-memory pointers with GL_INVALID_OPERATION before any
            // argument check.
            int vaoId=privateState.vaoId;
            if (vaoId!=0)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glNormalPointer while a VAO is bound");
                return false;
            }
            boolean ok;
            // GL_BYTE, GL_SHORT, GL_INT, GL_FLOAT and GL_DOUBLE are accepted; the stride is
            // checked only when the type passes.
            if (typeEnum==GL11.GL_BYTE || typeEnum==GL11.GL_SHORT || typeEnum==GL11.GL_INT
                    || typeEnum==GL11.GL_FLOAT || typeEnum==GL11.GL_DOUBLE) {
                if (strideI<0) {
                    GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid stride for glNormalPointer: %d",strideI);
                    ok=false;
                } else {
                    ok=true;
                }
            } else {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid type for glNormalPointer: %d",typeEnum);
                ok=false;
            }
            if (ok) {
                // Client-memory pointers are handled only while no buffer object is bound; with
                // vboId nonzero the call throws after validation.
                if (privateState.vboId!=0) {
                    throw new UnsupportedOperationException();
                }
                // Nothing is sent now. drawArrays reads these fields to find, size and upload the
                // normals, and normalOffset 0 marks the array as client memory. normalPosition is
                // the raw buffer position, which is a byte offset for the ByteBuffer that the
                // public overloads pass.
                privateState.normalBuffer=normalArray;
                privateState.normalPosition=normalArray.position();
                // Stored as an index into elementSizes, so GL_BYTE becomes 0 and GL_FLOAT becomes
                // 6.
                privateState.normalType=(byte)(typeEnum-GL11.GL_BYTE);
                privateState.normalStride=strideI;
                privateState.normalOffset=0;
            }
            return false;
        }
    }

    /**
     * Writes the client memory data.
     */
    private static void writeClientArrays(final int dataLen, final ByteBuffer out) {
        // Layout: the total length int, then the range of every BufferRecord in index order, back
        // to back. writeArrayPointers computes its offsets by assuming exactly this order.
        out.putInt(dataLen);
        int dataBaseOffset=out.position();
        int count=BufferRecord.count;
        for (int i1=0; i1<count; i1+=1) {
            BufferRecord currentArrayData=BufferRecord.get(i1);
            Buffer arrayBuffer=currentArrayData.buffer;
            // Byte buffers are copied with a bulk put. The limit is set before the position so
            // that a start beyond the old limit is accepted, and both are restored afterwards.
            if (arrayBuffer instanceof ByteBuffer) {
                ByteBuffer byteBuffer=(ByteBuffer)arrayBuffer;
                int oldPos=byteBuffer.position();
                int oldLimit=byteBuffer.limit();
                int arrayStart=currentArrayData.start;
                int arrayEnd=currentArrayData.end;
                byteBuffer.limit(arrayEnd);
                byteBuffer.position(arrayStart);
                out.put(byteBuffer);
                byteBuffer.position(oldPos);
                byteBuffer.limit(oldLimit);
                continue;
            }
            // Int and float buffers are indexed by element, so the byte range is shifted right by
            // 2: bytes 24..60 become elements 6..15. The limit is raised to capacity so absolute
            // gets up to the range end succeed, and the values are written through putInt or
            // putFloat in out's byte order.
            if (arrayBuffer instanceof IntBuffer) {
                IntBuffer intBuffer=(IntBuffer)arrayBuffer;
                int oldLimit=intBuffer.limit();
                int newLimit=intBuffer.capacity();
                intBuffer.limit(newLimit);
                int arrayStart=currentArrayData.start;
                int arrayEnd=currentArrayData.end;
                arrayStart>>>=2;
                arrayEnd>>>=2;
                while (true) {
                    if (arrayStart >= arrayEnd)
                    {
                        intBuffer.limit(oldLimit);
                        break;
                    }
                    int arrayElement=intBuffer.get(arrayStart++);
                    out.putInt(arrayElement);
                }
                continue;
            }
            if (arrayBuffer instanceof FloatBuffer) {
                FloatBuffer floatBuffer=(FloatBuffer)arrayBuffer;
                int oldLimit=floatBuffer.limit();
                int newLimit=floatBuffer.capacity();
                floatBuffer.limit(newLimit);
                int arrayStart=currentArrayData.start;
                int arrayEnd=currentArrayData.end;
                arrayStart>>>=2;
                arrayEnd>>>=2;
                while (true) {
                    if (arrayStart >= arrayEnd)
                    {
                        floatBuffer.limit(oldLimit);
                        break;
                    }
                    float arrayElement=floatBuffer.get(arrayStart++);
                    out.putFloat(arrayElement);
                }
                continue;
            }
            // Any other Buffer subclass has no copy path and throws.
            throw new UnsupportedOperationException();
        }
        // Checks that the bytes copied add up to the dataLen that drawArrays summed from the same
        // records.
        if (!(GLCommands.assertionsOff || out.position()-dataBaseOffset==dataLen)) {
            throw new AssertionError();
        }
    }

    /**
     * Mirrors both factors into c_2729.f_11364 and writes the command on every call, with no enum,
     * glBegin or change check.
     */
    public static void blendFunc(final int sfactorEnum, final int dfactorEnum) {
        ContextState privateState=GLDispatch.currentState();
        {
            c_1674 blendState=c_2729.f_11364;
            blendState.f_1869=sfactorEnum;
            blendState.f_5988=dfactorEnum;
            CommandBuffer commandBuffer=privateState.glContext;
            GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_BLEND_FUNC,sfactorEnum,dfactorEnum);
        }
    }

    public static void cullFace(final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        {
            // Only GL_FRONT, GL_BACK and GL_FRONT_AND_BACK pass. The glBegin state is checked
            // second, and every accepted call is mirrored into c_2729.f_9243.f_7975 and written.
            boolean hasError=modeEnum!=GL11.GL_FRONT && modeEnum!=GL11.GL_BACK && modeEnum!=GL11.GL_FRONT_AND_BACK;
            if (hasError)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glCullFace: %d",modeEnum);
            }
            else
            {
                int beginModeInt=privateState.beginMode;
                if (beginModeInt!=-1)
                {
                    GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glCullFace within glBegin..glEnd");
                }
                else
                {
                    c_2729.f_9243.f_7975=modeEnum;
                    GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_CULL_FACE,modeEnum);
                }
            }
        }
    }

    /**
     * Version, renderer and vendor come from GLDispatch.driverInfo() without a round trip.
     * Extensions and 35724 are asked of the other side through a query command, and the call
     * blocks in awaitResult until the String arrives.
     */
    public static String getString(final int nameEnum) {
        ContextState privateState=GLDispatch.currentState();
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glGetString within glBegin..glEnd");
                return null;
            }
            switch (nameEnum)
            {
            case GL11.GL_VERSION:
            {
                return GLDispatch.driverInfo().version;
            }
            case GL11.GL_RENDERER:
            {
                return GLDispatch.driverInfo().renderer;
            }
            case GL11.GL_EXTENSIONS:
            case 35724:
            {
                CommandBuffer commandBuffer=privateState.glContext;
                // Query commands are not committed. submitQuery takes the buffer holding the pname
                // just written, and awaitResult waits for its answer.
                GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_GET_STRING,8).putInt(nameEnum);
                Object getResult=GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer));
                return (String)getResult;
            }
            case GL11.GL_VENDOR:
            {
                return GLDispatch.driverInfo().vendor;
            }
            default:
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid name for glGetString: %d",nameEnum);
                return null;
            }
        }
    }

    public static void texCoord2d(final double sD, final double tD) {
        // Narrows both doubles to float and takes the texCoord2f path, so change detection and
        // recording happen in float precision.
        GLCommands.texCoord2f((float)sD,(float)tD);
    }

    /**
     * Helper method to validate the cap of gl(Enable|Disable)ClientState and update the client caps
     */
    private static boolean toggleClientCap(final ContextState privateState, final int capEnum, final boolean isEnable) {
        // Validates the cap, then the glBegin state, and flips the bit in the matching
        // CapabilitySet. GL_TEXTURE_COORD_ARRAY lives in the client active texture unit's caps;
        // every other client cap lives in the context caps.
        boolean isClientCap=GLCommands.isClientCap(capEnum);
        if (!isClientCap)
        {
            String methodName=isEnable ? "Enable" : "Disable";
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid cap for gl%sClientState: %d",methodName,capEnum);
            return false;
        }
        else
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1)
            {
                String methodName=isEnable ? "Enable" : "Disable";
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"gl%sClientState within glBegin..glEnd",methodName);
                return false;
            }
            else
            {
                CapabilitySet caps;
                if (capEnum!=GL11.GL_TEXTURE_COORD_ARRAY) {
                    caps=privateState.enabledCaps;
                } else {
                    TextureState clientTexture=GLDispatch.clientTextureState(privateState);
                    caps=clientTexture.enabledCaps;
                }
                // Returns true only when GLStateUtil.enable or disable reports true, which its
                // callers take as the signal to write a command. Unlike setCapability, there is no
                // forced write while a list is compiling.
                if ((isEnable && GLStateUtil.enable(caps,capEnum)) || (!isEnable && GLStateUtil.disable(caps,capEnum)))
                {
                    return true;
                }
                return false;
            }
        }
    }

    public static void disableClientState(final int capEnum) {
        ContextState privateState=GLDispatch.currentState();
        {
            // GL11_DISABLE_CLIENT_STATE is written only when toggleClientCap accepted the cap and
            // reported true.
            if (GLCommands.toggleClientCap(privateState,capEnum,false)) {
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_DISABLE_CLIENT_STATE,capEnum);
            }
        }
    }

    public static void multMatrixd(final DoubleBuffer m) {
        // Checks the glBegin state and that 16 doubles remain, then multiplies the local matrix
        // stack. The command is written only while a list is compiling, so outside a list the
        // product exists only in the local stack.
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glMultMatrix within glBegin..glEnd");
            return;
        }
        if (m.remaining()<16) {
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        }
        // matrixValues is a scratch array held in the state. The bulk get fills it from the
        // current position, and the position is then put back so the buffer can be read again
        // below for the list command.
        double[] tmpMatrixValues=privateState.matrixValues;
        int oldMPos=m.position();
        m.get(tmpMatrixValues);
        m.position(oldMPos);
        {
            Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
            GLDispatch.multMatrix(matrixStack,tmpMatrixValues);
            int currentListInt=privateState.currentList;
            if (currentListInt!=0) {
                CommandBuffer commandBuffer=privateState.glContext;
                // 64 bytes hold 16 doubles of 8 bytes each.
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_MULT_MATRIX_D,64);
                for (int i2=0; i2<16; ++i2)
                {
                    double mReadValue=m.get();
                    out.putDouble(mReadValue);
                }
                m.position(oldMPos);
                CommandBuffer.commit(commandBuffer);
            }
        }
    }

    /**
     * Records the byte range of a client array that a draw call reads.
     */
    private static void trackClientArray(final Buffer array, final int offset, final int sizeI, final int typeIndex,
            final int strideI, final int firstIndex, final int count) {
        // A draw with an enabled array whose pointer was never set reaches this point with null
        // and throws IllegalStateException.
        if (array==null) {
            throw new IllegalStateException();
        }
        BufferRecord trackEntry=BufferRecord.find(array);
        // shift is log2 of the buffer element size (0 for bytes, 2 for ints and floats). It
        // converts between the byte addresses used here and element indices.
        int shift=BufferUtils.getElementSizeExponent(array);
        int baseSize=GLCommands.elementSizes[typeIndex];
        // len is the byte size of one vertex: size 3 with GL_FLOAT gives 3*4=12.
        int len=sizeI*baseSize;
        // A stride of 0 means tightly packed: one vertex after the other.
        int step=strideI==0 ? len : strideI;
        // Byte address of the first vertex drawn; offset is the array's stored position in bytes.
        int startAddress=offset+step*firstIndex;
        if (!(GLCommands.assertionsOff ||
                startAddress>>>shift<<shift==startAddress)) {
            throw new AssertionError();
        }
        // End of the last vertex, rounded up to a whole buffer element. For offset 0, size 3
        // floats, stride 0, first 2 and count 3 in a FloatBuffer: step 12, start 24, end
        // 24+12+24=60, and adding 3 and masking gives 60 again.
        int endAddress=startAddress+len+step*(count-1)+(1<<shift)-1>>>shift<<shift;
        if (!(GLCommands.assertionsOff ||
                endAddress>>>shift<<shift==endAddress)) {
            throw new AssertionError();
        }
        // array.limit() counts elements, so it is shifted to bytes. A draw that would read past
        // the limit throws IndexOutOfBoundsException before anything is written.
        if (endAddress>array.limit()<<shift) {
            throw new IndexOutOfBoundsException();
        }
        // Arrays that share one buffer share one record, whose range grows to cover both. [24,60)
        // and [0,36) merge into [0,60), so the overlapping bytes are uploaded once.
        if (trackEntry==null) {
            BufferRecord.add(array,startAddress,endAddress);
        } else {
            if (trackEntry.start>startAddress) {
                trackEntry.start=startAddress;
            }
            if (trackEntry.end<endAddress) {
                trackEntry.end=endAddress;
            }
        }
    }

    public static void getIntegerv(final int pnameEnum, final IntBuffer params) {
        // Fills params through GLDispatch.runQuery with the integer-buffer query kind; getFloatv
        // and the scalar getters use the same path with other kinds.
        GLDispatch.runQuery(GLDispatch.integerBufferQuery(),pnameEnum,params);
    }

    /**
     * Stores the mode as 0 for GL_FLAT and 1 for GL_SMOOTH, since GL_SMOOTH is GL_FLAT+1. The
     * command and the dirty flag follow only when the stored value changes or a list is compiling.
     */
    public static void shadeModel(final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        {
            if (modeEnum==GL11.GL_FLAT || modeEnum==GL11.GL_SMOOTH)
            {
                {
                    int beginModeInt=privateState.beginMode;
                    if (beginModeInt!=-1)
                    {
                        GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glShadeModel within glBegin..glEnd");
                    }
                    else
                    {
                        byte shadeModel=(byte)(modeEnum-GL11.GL_FLAT);
                        int currentListInt=privateState.currentList;
                        if (shadeModel!=privateState.shadeModel || currentListInt!=0)
                        {
                            if (privateState.dirtyState!=null)
                            {
                                privateState.dirtyState.shadeModelDirty=true;
                            }
                            privateState.shadeModel=shadeModel;
                            c_2729.f_7563=modeEnum;
                            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_SHADE_MODEL,modeEnum);
                        }
                    }
                }
            }
            else
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glShadeModel: %d",modeEnum);
            }
        }
    }

    public static void color3b(final byte rB, final byte gB, final byte bB) {
        // Each byte is read as unsigned 0..255 and multiplied by 1/255 (0.003921569), so byte -1
        // is 255 and becomes 1.0 and byte 128 becomes about 0.502; alpha is fixed at 1.
        int rValue=rB & 255;
        float rF=0.003921569f*rValue;
        int gValue=gB & 255;
        float gF=0.003921569f*gValue;
        int bValue=bB & 255;
        float bF=0.003921569f*bValue;
        float aF=1f;
        GLCommands.color4f(rF,gF,bF,aF);
    }

    public static void bindTexture(final int targetTypeEnum, final int textureId) {
        ContextState privateState=GLDispatch.currentState();
        // Four targets are handled: 1D, 2D, 32879 and 34067. Other recognised targets are logged
        // and ignored, and unknown ones record GL_INVALID_ENUM.
        switch (targetTypeEnum)
        {
        case GL11.GL_TEXTURE_1D:
        case GL11.GL_TEXTURE_2D:
        case 32879:
        case 34067:
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glBindTexture within glBegin..glEnd");
                break;
            }
            {
                // With dirty tracking on, the active unit's DisplayOptions gets one flag per
                // target: cached for 1D, dirty for 2D, locked for 32879 and visible for 34067.
                // This happens even when the same texture is bound again.
                if (privateState.dirtyState!=null)
                {
                    {
                        int activeTextureIndex=GLDispatch.activeTextureUnit(privateState);
                        DisplayOptions unitDirtyState=GLDispatch.dirtyTextureUnit(privateState.dirtyState,activeTextureIndex);
                        switch (targetTypeEnum)
                        {
                        case GL11.GL_TEXTURE_1D:
                            unitDirtyState.cached=true;
                            break;
                        case GL11.GL_TEXTURE_2D:
                            unitDirtyState.dirty=true;
                            break;
                        case 32879:
                            unitDirtyState.locked=true;
                            break;
                        case 34067:
                            unitDirtyState.visible=true;
                            break;
                        default:
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            int oldTextureIdI;
            // The new id is stored in the active unit before the change test, so TextureState
            // always holds the latest binding; oldTextureIdI keeps the previous one for the test
            // below.
            TextureState textureState=GLDispatch.activeTextureState(privateState);
            switch (targetTypeEnum)
            {
            case GL11.GL_TEXTURE_1D:
                oldTextureIdI=textureState.boundTexture1D;
                textureState.boundTexture1D=textureId;
                break;
            case GL11.GL_TEXTURE_2D:
                oldTextureIdI=textureState.boundTexture2D;
                textureState.boundTexture2D=textureId;
                break;
            case 32879:
                oldTextureIdI=textureState.boundTexture3D;
                textureState.boundTexture3D=textureId;
                break;
            case 34067:
                oldTextureIdI=textureState.boundTextureCube;
                textureState.boundTextureCube=textureId;
                break;
            default:
                throw new IllegalStateException();
            }
            int currentListInt=privateState.currentList;
            // Rebinding the same id outside a list writes nothing. Only 2D bindings on units 0..7
            // are mirrored into c_2729.f_4077, indexed by the unit.
            if (textureId!=oldTextureIdI || currentListInt!=0) {
                int activeTextureIndex;
                if (targetTypeEnum==GL11.GL_TEXTURE_2D && (activeTextureIndex=GLDispatch.activeTextureUnit(privateState))<8) {
                    c_2729.f_4077[activeTextureIndex].f_10194=textureId;
                }
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_BIND_TEXTURE,targetTypeEnum,textureId);
            }
            break;
        }
        case 34037:
        case 35864:
        case 35866:
        case 35882:
        case 36873:
        case 37120:
        case 37122:
            // Recognised but unsupported targets are printed and dropped without a GL error.
            System.out.printf("unhandled GL11.glBindTexture target: %x (%s)%n", targetTypeEnum,
                    Arrays.toString(GLDispatch.enumNames(targetTypeEnum)));
            break;
        default:
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid target for glBindTexture: %d",targetTypeEnum);
        }
    }

    public static void normalPointer(final int typeEnum, final int strideI, final ByteBuffer normalArray) {
        // Takes the setNormalPointer path unchanged; its boolean result is ignored.
        GLCommands.setNormalPointer(typeEnum,strideI,normalArray);
    }

    public static void popClientAttrib() {
        ContextState privateState=GLDispatch.currentState();
        {
            boolean isClientState=true;
            // Restores the client attributes from the local attribute stack first, then writes
            // GL11_POP_CLIENT_ATTRIB.
            GLDispatch.popAttribState(privateState,isClientState);
            CommandBuffer commandBuffer=privateState.glContext;
            GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_POP_CLIENT_ATTRIB);
        }
    }

    /**
     * Helper method to validate glColorPointer params
     */
    private static boolean validateColorPointer(final ContextState privateState, final int sizeI, final int typeEnum, final int strideI) {
        // Size 3 or 4 passes. The type test admits every GL type from GL_BYTE through GL_FLOAT
        // plus GL_DOUBLE, so unsigned types pass here though the vertex and texture coordinate
        // checks reject them.
        boolean isAllow=false;
        if (sizeI==3 || sizeI==4) {
            isAllow=true;
        }
        if (!isAllow)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid size for glColorPointer: %d",sizeI);
        }
        else if (typeEnum<GL11.GL_BYTE || (typeEnum>GL11.GL_FLOAT && typeEnum!=GL11.GL_DOUBLE))
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid type for glColorPointer: %d",typeEnum);
        }
        else if (strideI<0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid stride for glColorPointer: %d",strideI);
        }
        else
        {
            return true;
        }
        return false;
    }

    public static void texEnvf(final int targetTypeEnum, final int pnameEnum, final float paramF) {
        ContextState privateState=GLDispatch.currentState();
        {
            // The float is checked by validateTexEnv in scalar mode and sent as 12 bytes: target,
            // pname and the float.
            if (GLCommands.validateTexEnv(privateState,targetTypeEnum,pnameEnum,paramF,false)) {
                CommandBuffer commandBuffer=privateState.glContext;
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_ENV_F,12);
                out.putInt(targetTypeEnum);
                out.putInt(pnameEnum);
                out.putFloat(paramF);
                CommandBuffer.commit(commandBuffer);
            }
        }
    }

    /**
     * Points the texture coordinate array of the client active texture at client memory; always returns false.
     */
    private static boolean setTexCoordPointer(final int sizeI, final int typeEnum, final int strideI,
            final Buffer texCoordsArray) {
        // Follows the same pattern as setNormalPointer, but the pointer state goes into the client
        // active texture unit. coordPosition is a byte address, so a FloatBuffer at position 3
        // gives 3<<2=12.
        ContextState privateState=GLDispatch.currentState();
        {
            int vaoId=privateState.vaoId;
            if (vaoId!=0)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexCoordPointer while a VAO is bound");
                return false;
            }
            boolean ok=GLCommands.validateTexCoordPointer(privateState,sizeI,typeEnum,strideI);
            if (ok) {
                if (privateState.vboId!=0) {
                    throw new UnsupportedOperationException();
                }
                TextureState clientTexture=GLDispatch.clientTextureState(privateState);
                {
                    clientTexture.coordArray=texCoordsArray;
                    clientTexture.coordPosition=texCoordsArray.position()<<BufferUtils.getElementSizeExponent(texCoordsArray);
                    clientTexture.coordSize=(byte)sizeI;
                    clientTexture.coordType=(byte)(typeEnum-GL11.GL_BYTE);
                    clientTexture.coordStride=strideI;
                    clientTexture.coordBufferOffset=0;
                }
            }
            return false;
        }
    }

    /**
     * Pushes the local attribute state with the masked bits and writes the same mask, so the local
     * push and the recorded command agree.
     */
    public static void pushAttrib(int maskI) {
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPushAttrib within glBegin..glEnd");
            return ;
        }
        if (maskI==GL11.GL_ALL_ATTRIB_BITS)
        {
            // all attribute bits including the multisample bit
            maskI=0x200fffff;
        }
        else
        {
            // Unknown high bits are dropped rather than reported: 0x40000001 becomes 0x00000001.
            maskI&=0x200fffff;
        }
        boolean isClientState=false;
        GLDispatch.pushAttribState(privateState,maskI,isClientState);
        CommandBuffer commandBuffer=privateState.glContext;
        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_PUSH_ATTRIB,maskI);
    }

    /**
     * Helper method to validate glTexCoordPointer params
     */
    private static boolean validateTexCoordPointer(final ContextState privateState, final int sizeI, final int typeEnum, final int strideI) {
        // Sizes 1 to 4 with GL_SHORT, GL_INT, GL_FLOAT or GL_DOUBLE pass; as in the other pointer
        // checks, only the first failure is reported.
        boolean isAllow=false;
        if (sizeI>0 && sizeI<=4) {
            isAllow=true;
        }
        if (!isAllow)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid size for glTexCoordPointer: %d",sizeI);
        }
        else if (!(typeEnum==GL11.GL_SHORT || typeEnum==GL11.GL_INT
                    || typeEnum==GL11.GL_FLOAT || typeEnum==GL11.GL_DOUBLE))
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid type for glTexCoordPointer: %d",typeEnum);
        }
        else if (strideI<0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid stride for glTexCoordPointer: %d",strideI);
        }
        else
        {
            return true;
        }
        return false;
    }

    public static void light(final int lightEnum, final int pnameEnum, final FloatBuffer params) {
        // Four floats are always copied, so fewer than four remaining throws before any state is
        // read.
        if (params.remaining()<4) {
            throw new IllegalArgumentException();
        }
        ContextState privateState=GLDispatch.currentState();
        {
            int currentListInt=privateState.currentList;
            if (currentListInt==0) {
                // GL transforms position and spot direction by the current modelview matrix when
                // the call is made. Matrix calls outside a list only change the local stack, so
                // the state is flushed first.
                if (pnameEnum==GL11.GL_POSITION || pnameEnum==GL11.GL_SPOT_DIRECTION) {
                    GLDispatch.flushState(privateState,false);
                }
            }
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_LIGHT,24);
            out.putInt(lightEnum);
            out.putInt(pnameEnum);
            int oldParamsPos=params.position();
            for (int i1=0; i1<4; ++i1)
            {
                float paramsReadValue=params.get();
                out.putFloat(paramsReadValue);
            }
            params.position(oldParamsPos);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void pixelStorei(final int pnameEnum, final int paramI) {
        ContextState privateState=GLDispatch.currentState();
        CommandBuffer commandBuffer=privateState.glContext;
        // Written straight to the command buffer with no validation and no local mirror.
        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_PIXEL_STORE_I,pnameEnum,paramI);
    }

    public static void pushMatrix() {
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPushMatrix within glBegin..glEnd");
        }
        else
        {
            // Refuses with GL_STACK_OVERFLOW when the current stack is at its maximum depth.
            // Otherwise it pushes locally, and writes a command only while a list is compiling.
            Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
            {
                int stackDepth=GLDispatch.stackDepth(matrixStack);
                int maximumStackDepth=GLDispatch.maxStackDepth(matrixStack);
                if (stackDepth>=maximumStackDepth)
                {
                    GLDispatch.setError(privateState,GL11.GL_STACK_OVERFLOW,"glPushMatrix exceeds maximum stack size (%d)",GLDispatch.maxStackDepth(matrixStack));
                }
                else
                {
                    GLDispatch.pushMatrix(matrixStack);
                    int currentListInt=privateState.currentList;
                    if (currentListInt!=0) {
                        CommandBuffer commandBuffer=privateState.glContext;
                        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_PUSH_MATRIX);
                    }
                }
            }
        }
    }

    public static void scissor(final int rectEnum, final int rectEnumUb, final int widthI, final int heightI) {
        ContextState privateState=GLDispatch.currentState();
        {
            // Negative sizes are rejected first, then calls inside glBegin..glEnd. The rectangle
            // is written unchanged and is not mirrored.
            if (widthI<0 || heightI<0)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative width/height for glScissor: %d/%d",widthI,heightI);
            }
            else
            {
                int beginModeInt=privateState.beginMode;
                if (beginModeInt!=-1)
                {
                    GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glScissor within glBegin..glEnd");
                }
                else
                {
                    CommandBuffer commandBuffer=privateState.glContext;
                    GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_SCISSOR,rectEnum,rectEnumUb,widthI,heightI);
                }
            }
        }
    }

    public static void loadIdentity() {
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glLoadIdentity within glBegin..glEnd");
            return ;
        }
        {
            // Resets the local current matrix; the command is written only while a list is
            // compiling.
            Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
            GLDispatch.loadIdentity(matrixStack);
            int currentListInt=privateState.currentList;
            if (currentListInt!=0)
            {
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_LOAD_IDENTITY);
            }
        }
    }

    public static void scale(final double dxD, final double dyD, final double dzD) {
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glScale within glBegin..glEnd");
            return ;
        }
        {
            Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
            GLDispatch.scale(matrixStack,dxD,dyD,dzD);
            int currentListInt=privateState.currentList;
            if (currentListInt!=0) {
                CommandBuffer commandBuffer=privateState.glContext;
                // 24 bytes hold three doubles.
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_SCALE_D,24);
                out.putDouble(dxD);
                out.putDouble(dyD);
                out.putDouble(dzD);
                CommandBuffer.commit(commandBuffer);
            }
        }
    }

    /**
     * Fills the remaining elements with newly allocated texture names.
     */
    public static void fillRandom(final IntBuffer buffer) {
        // An empty buffer returns before anything is reserved.
        if (!buffer.hasRemaining()) {
            return;
        }
        int count=buffer.remaining();
        // All names are reserved at once, then written with absolute puts from the current
        // position, so the buffer position does not move: a buffer at position 2 with 3 remaining
        // gets names at indices 2, 3 and 4.
        ModelHelper.reserve(count);
        int i1=buffer.position();
        int count2=i1 + count;
        while (i1<count2)
        {
            int p=ModelHelper.next();
            buffer.put(i1,p);
            ++i1;
        }
    }

    public static void texImage2D(final int targetTypeEnum, final int levelI, final int internalFormatI, final int widthI,
            final int heightI, final int borderI, final int pixelFormat, final int pixelType, final IntBuffer pixels) {
        ContextState privateState=GLDispatch.currentState();
        if (GLCommands.validateTexImage2D(privateState,targetTypeEnum,levelI,widthI,heightI,borderI))
        {
            int texelsCount=pixels==null ? 0 : pixels.remaining();
            // Works like the ByteBuffer overload, but the length field counts bytes: 256 ints give
            // 1024 data bytes and a 1060-byte payload.
            int startPosition=36+4 * texelsCount;
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_IMAGE_2D,startPosition);
            out.putInt(targetTypeEnum);
            out.putInt(levelI);
            out.putInt(internalFormatI);
            out.putInt(widthI);
            out.putInt(heightI);
            out.putInt(borderI);
            out.putInt(pixelFormat);
            out.putInt(pixelType);
            out.putInt(pixels==null ? -1 : 4 * texelsCount);
            if (pixels!=null)
            {
                // Absolute gets read the ints, so the caller's position is never moved, and each
                // value is written in out's byte order.
                int i3=pixels.position();
                int i4;
                i4=i3 + pixels.remaining();
                while (i3<i4)
                {
                    int pixelsReadValue=pixels.get(i3);
                    out.putInt(pixelsReadValue);
                    ++i3;
                }
            }
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void translate(final float xF, final float yF, final float zF) {
        ContextState privateState=GLDispatch.currentState();
        int beginModeInt=privateState.beginMode;
        if (beginModeInt!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTranslate within glBegin..glEnd");
            return ;
        }
        {
            Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
            // The float arguments go through writeCommand as GL11_TRANSLATE_F, and only while a
            // list is compiling.
            GLDispatch.translate(matrixStack,xF,yF,zF);
            int currentListInt=privateState.currentList;
            if (currentListInt!=0) {
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_TRANSLATE_F,xF,yF,zF);
            }
        }
    }

    public static void vertex2f(final float xF, final float yF) {
        // z is fixed at 0, so a 2D vertex is recorded as a GL11_VERTEX_3F command.
        float zF=0f;
        GLCommands.vertex3f(xF,yF,zF);
    }

    public static void lineWidth(final float widthF) {
        ContextState privateState=GLDispatch.currentState();
        CommandBuffer commandBuffer=privateState.glContext;
        // Written without validation, glBegin check or local mirror.
        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_LINE_WIDTH,widthF);
    }

    public static void clear(final int maskI) {
        ContextState privateState=GLDispatch.currentState();
        // -18177 is the complement of 0x4700, so any bit other than 0x100, 0x200, 0x400 or 0x4000
        // makes the mask invalid: 0x4100 passes, while 0x0001 records GL_INVALID_VALUE.
        if ((maskI & -18177)!=0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid mask for glClear: %d",maskI);
        }
        else
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glClear within glBegin..glEnd");
            }
            else
            {
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_CLEAR,maskI);
            }
        }
    }

    public static float getFloat(final int pnameEnum) {
        // The query result is cast to Float and unboxed.
        return (Float)GLDispatch.runQuery(GLDispatch.floatQuery(),pnameEnum,null);
    }

    public static void deleteTextures(final int textureId) {
        ContextState privateState=GLDispatch.currentState();
        {
            int beginModeInt=privateState.beginMode;
            if (beginModeInt!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDeleteTextures within glBegin..glEnd");
            }
            else
            {
                // Name 0 is ignored and no command is written. Every unit up to maxTextureUnit is
                // scanned, and in each unit the first of its 1D, 2D, 3D and cube bindings that
                // holds the name is reset to 0.
                if (textureId!=0) {
                    int maxTex=GLDispatch.maxTextureUnit(privateState);
                    for (int i2=0; i2<=maxTex; ++i2) {
                        TextureState texture=GLDispatch.textureState(privateState,i2);
                        if (texture!=null) {
                            if (texture.boundTexture1D==textureId) {
                                texture.boundTexture1D=0;
                            } else if (texture.boundTexture2D==textureId) {
                                if (i2<8) {
                                    // For units 0..7 the c_2729.f_4077 mirror is set to -1 here,
                                    // whereas bindTexture stores the id itself.
                                    c_2729.f_4077[i2].f_10194=-1;
                                }
                                texture.boundTexture2D=0;
                            } else if (texture.boundTexture3D==textureId) {
                                texture.boundTexture3D=0;
                            } else if (texture.boundTextureCube==textureId) {
                                texture.boundTextureCube=0;
                            }
                        }
                    }
                    CommandBuffer commandBuffer=privateState.glContext;
                    GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_DELETE_TEXTURES,textureId);
                }
            }
        }
    }

    public static void texCoordPointerOffset(final int sizeI, final int typeEnum, final int strideI,
            final long pointerObjectOffset) {
        // Points the client active unit's texture coordinates into the bound buffer object at
        // pointerObjectOffset. Storing vboId in coordBufferOffset, only when no VAO is bound,
        // makes drawArrays and drawElements treat the array as buffer-backed and skip client
        // memory.
        ContextState privateState=GLDispatch.currentState();
        {
            int vaoId=privateState.vaoId;
            // With a VAO bound and no buffer object, a nonzero offset records
            // GL_INVALID_OPERATION.
            if (vaoId!=0 && privateState.vboId==0 && pointerObjectOffset!=0L)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexCoordPointer while a VAO is bound");
            }
            else
            {
                boolean ok=GLCommands.validateTexCoordPointer(privateState,sizeI,typeEnum,strideI);
                if (ok) {
                    if (privateState.vboId!=0) {
                        if (privateState.vaoId==0) {
                            TextureState clientTexture=GLDispatch.clientTextureState(privateState);
                            clientTexture.coordBufferOffset=privateState.vboId;
                        }
                        // The command carries the offset as an int, so offsets outside
                        // 0..Integer.MAX_VALUE throw instead of being truncated.
                        if (pointerObjectOffset<0L || pointerObjectOffset>Integer.MAX_VALUE) {
                            throw new IllegalArgumentException("oob offset: "+pointerObjectOffset);
                        }
                        CommandBuffer commandBuffer=privateState.glContext;
                        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_TEX_COORD_POINTER_OFFSET,sizeI,typeEnum,strideI,(int)pointerObjectOffset);
                    } else {
                        // Without a bound buffer object the offset variant is not supported;
                        // client memory goes through the Buffer overloads.
                        throw new UnsupportedOperationException();
                    }
                }
            }
        }
    }

    public static void polygonMode(final int face, final int mode) {
        ContextState privateState=GLDispatch.currentState();
        {
            // Checks face, then mode, then the glBegin state, and reports only the first failure.
            // The accepted pair is written without a local mirror.
            boolean hasError=face!=GL11.GL_FRONT && face!=GL11.GL_BACK && face!=GL11.GL_FRONT_AND_BACK;
            if (hasError)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid face for glPolygonMode: %d",face);
            }
            else
            {
                boolean isAllow=false;
                if (mode==GL11.GL_POINT || mode==GL11.GL_LINE || mode==GL11.GL_FILL) {
                    isAllow=true;
                }
                if (!isAllow)
                {
                    GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glPolygonMode: %d",mode);
                }
                else
                {
                    int beginModeInt=privateState.beginMode;
                    if (beginModeInt!=-1)
                    {
                        GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPolygonMode within glBegin..glEnd");
                    }
                    else
                    {
                        CommandBuffer commandBuffer=privateState.glContext;
                        GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_POLYGON_MODE,face,mode);
                    }
                }
            }
        }
    }

    /**
     * Sets the current normal; the command is only recorded when it changes or a list is being compiled.
     */
    public static void normal3f(final float rF, final float gF, final float bF) {
        ContextState privateState=GLDispatch.currentState();
        {
            // The dirty flag is raised on every call, even when the normal is unchanged and no
            // command is written.
            if (privateState.dirtyState!=null) {
                privateState.dirtyState.normalDirty=true;
            }
            // Exact float comparison, so a NaN component never matches and is always written.
            if (!(rF==privateState.currentNormalX && gF==privateState.currentNormalY && bF==privateState.currentNormalZ)
                    || privateState.currentList!=0) {
                privateState.currentNormalX=rF;
                privateState.currentNormalY=gF;
                privateState.currentNormalZ=bF;
                CommandBuffer commandBuffer=privateState.glContext;
                GLDispatch.writeCommand(commandBuffer,GLCommand.GL11_NORMAL_3F,rF,gF,bF);
            }
        }
    }

    public static void disable(final int capEnum) {
        // Takes the shared setCapability path with enable false.
        GLCommands.setCapability(capEnum,false);
    }

    public static void texEnvi(final int targetTypeEnum, final int pnameEnum, final int paramI) {
        ContextState privateState=GLDispatch.currentState();
        // The int is widened to double for validateTexEnv in scalar mode; a validated call writes
        // target, pname and value.
        if (GLCommands.validateTexEnv(privateState,targetTypeEnum,pnameEnum,paramI,false)) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_TEX_ENV_I,targetTypeEnum,pnameEnum,paramI);
        }
    }

    public static void colorPointerOffset(final int sizeI, final int typeEnum, final int strideI,
            final long pointerObjectOffset) {
        // Buffer-object variant of colorPointer. Storing vboId in colorBufferOffset makes
        // drawArrays leave the color array out when it collects client memory.
        ContextState privateState=GLDispatch.currentState();
        if (privateState.vaoId!=0 && privateState.vboId==0 && pointerObjectOffset!=0L)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glColorPointer while a VAO is bound");
            return;
        }
        if (GLCommands.validateColorPointer(privateState,sizeI,typeEnum,strideI)) {
            if (privateState.vboId!=0) {
                if (privateState.vaoId==0) {
                    privateState.colorBufferOffset=privateState.vboId;
                }
                if (pointerObjectOffset<0L || pointerObjectOffset>Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("oob offset: "+pointerObjectOffset);
                }
                GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_COLOR_POINTER_OFFSET,sizeI,typeEnum,strideI,(int)pointerObjectOffset);
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static void colorMaterial(final int faceEnum, final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        // Mirrors face and mode into c_2729.f_4879 and writes the command on every call, without
        // validation.
        c_2007 colorMaterial=c_2729.f_4879;
        colorMaterial.f_10491=faceEnum;
        colorMaterial.f_2108=modeEnum;
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_COLOR_MATERIAL,faceEnum,modeEnum);
    }

    public static void vertex3f(final float xF, final float yF, final float zF) {
        ContextState privateState=GLDispatch.currentState();
        // Only valid inside glBegin..glEnd; the vertex is written as is and no local state is
        // kept.
        if (privateState.beginMode==-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glVertex outside glBegin..glEnd");
            return;
        }
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_VERTEX_3F,xF,yF,zF);
    }

    public static void alphaFunc(final int funcEnum, final float refF) {
        ContextState privateState=GLDispatch.currentState();
        // The eight functions 512..519 are accepted. An out-of-range func records GL_INVALID_ENUM
        // even inside glBegin..glEnd, because the range test comes first.
        if (funcEnum>=512 && funcEnum<=519)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glAlphaFunc within glBegin..glEnd");
                return;
            }
            c_2962 alphaState=c_2729.f_1544;
            alphaState.f_5324=funcEnum;
            alphaState.f_412=refF;
            CommandBuffer commandBuffer=privateState.glContext;
            // 8 bytes: the func int, then the reference float.
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_ALPHA_FUNC,8);
            out.putInt(funcEnum);
            out.putFloat(refF);
            CommandBuffer.commit(commandBuffer);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid func for glAlphaFunc: %d",funcEnum);
    }

    public static void getFloatv(final int pnameEnum, final FloatBuffer params) {
        GLDispatch.runQuery(GLDispatch.floatBufferQuery(),pnameEnum,params);
    }

    public static void color3f(final float rF, final float gF, final float bF) {
        GLCommands.color4f(rF,gF,bF,1f);
    }

    public static void texSubImage2D(int targetType, int level, int texelsOffsetX, int texelsOffsetY, int width, int height,
            int texelsPixelType, int texelsPixelEncoding, IntBuffer texelsBuffer) {
        ContextState state=GLDispatch.currentState();
        CommandBuffer commandBuffer=state.glContext;
        // Int variant: sizes are remaining()<<2 bytes, so 100 ints give a 400-byte count and a
        // 436-byte payload. Absolute gets leave the position alone.
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_SUB_IMAGE_2D,36+(texelsBuffer.remaining()<<2));
        out.putInt(targetType);
        out.putInt(level);
        out.putInt(texelsOffsetX);
        out.putInt(texelsOffsetY);
        out.putInt(width);
        out.putInt(height);
        out.putInt(texelsPixelType);
        out.putInt(texelsPixelEncoding);
        out.putInt(texelsBuffer.remaining()<<2);
        int i3=texelsBuffer.position();
        int i4=i3+texelsBuffer.remaining();
        while (i3<i4)
        {
            out.putInt(texelsBuffer.get(i3));
            ++i3;
        }
        CommandBuffer.commit(commandBuffer);
    }

    public static void colorPointer(final int sizeI, final int typeEnum, final int strideI, final ByteBuffer colorArray) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.vaoId!=0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glColorPointer while a VAO is bound");
            return;
        }
        if (GLCommands.validateColorPointer(privateState,sizeI,typeEnum,strideI)) {
            if (privateState.vboId!=0) {
                throw new UnsupportedOperationException();
            }
            // colorPosition stores the raw position, which for the ByteBuffer taken here is
            // already the byte offset that trackClientArray expects.
            privateState.colorBuffer=colorArray;
            privateState.colorPosition=colorArray.position();
            privateState.colorSize=(byte)sizeI;
            privateState.colorType=(byte)(typeEnum-GL11.GL_BYTE);
            privateState.colorStride=strideI;
            privateState.colorBufferOffset=0;
        }
    }

    /**
     * Helper method to validate glFog pname and param
     */
    private static boolean validateFog(final ContextState privateState, final int pnameEnum, final int paramI) {
        // The glBegin test comes first here, so inside glBegin..glEnd even a bad pname reports
        // GL_INVALID_OPERATION.
        if (privateState.beginMode!=-1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glFog within glBegin..glEnd");
        } else if (pnameEnum>=2913 && pnameEnum<=2917 || pnameEnum==33872) {
            if (pnameEnum==2917 && paramI!=9729 && paramI!=2048 && paramI!=2049) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid param for glFog GL_FOG_MODE: %d",paramI);
            } else {
                if (pnameEnum!=2914 || paramI>=0) {
                    return true;
                }
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid param for glFog GL_FOG_DENSITY: %d",paramI);
            }
        } else {
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid pname for glFog: %d",pnameEnum);
        }
        return false;
    }

    public static void texGeni(final int coordEnum, final int pnameEnum, final int paramI) {
        ContextState privateState=GLDispatch.currentState();
        // Coords 8192..8195 are accepted with pname 9472 only. The value is mirrored into the
        // c_2729.f_5435 field for that coord and written without being checked.
        if (coordEnum>=8192 && coordEnum<=8195)
        {
            if (pnameEnum!=9472)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid pname for glTexGeni: %d",pnameEnum);
                return;
            }
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexGeni within glBegin..glEnd");
                return;
            }
            if (pnameEnum==9472)
            {
                if (coordEnum==8192) {
                    c_2729.f_5435.f_11538.f_8993=paramI;
                } else if (coordEnum==8193) {
                    c_2729.f_5435.f_11697.f_8993=paramI;
                } else if (coordEnum==8194) {
                    c_2729.f_5435.f_2629.f_8993=paramI;
                } else if (coordEnum==8195) {
                    c_2729.f_5435.f_332.f_8993=paramI;
                }
            }
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_TEX_GEN_I,coordEnum,pnameEnum,paramI);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid coord for glTexGeni: %d",coordEnum);
    }

    public static void genTextures(final IntBuffer textures) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glGenTextures within glBegin..glEnd");
            return;
        }
        CommandBuffer commandBuffer=privateState.glContext;
        // Asks the other side for textures.remaining() names and blocks for the IntBuffer reply.
        GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_GEN_TEXTURES_ARRAY,8).putInt(textures.remaining());
        int oldTexturesPos=textures.position();
        // The relative put advances the position, which is reset afterwards, so the caller sees
        // the names starting at its original position.
        textures.put((IntBuffer)GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer)));
        textures.position(oldTexturesPos);
    }

    /**
     * Points the vertex array at client memory; always returns false.
     */
    private static boolean setVertexPointer(final int sizeI, final int typeEnum, final int strideI, final Buffer vertexArray) {
        ContextState privateState=GLDispatch.currentState();
        // A bound VAO rejects the call; a pointer that passes validation is stored, and the result
        // is false in every case.
        if (privateState.vaoId!=0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glVertexPointer while a VAO is bound");
        }
        else if (GLCommands.validateVertexPointer(privateState,sizeI,typeEnum,strideI))
        {
            if (privateState.vboId!=0) {
                throw new UnsupportedOperationException();
            }
            privateState.vertexBuffer=vertexArray;
            // vertexPosition is a byte address, so a FloatBuffer at position 6 gives 24.
            // vertexBufferOffset 0 marks the array as client memory for drawArrays.
            privateState.vertexPosition=vertexArray.position()<<BufferUtils.getElementSizeExponent(vertexArray);
            privateState.vertexSize=(byte)sizeI;
            privateState.vertexType=(byte)(typeEnum-GL11.GL_BYTE);
            privateState.vertexStride=strideI;
            privateState.vertexBufferOffset=0;
        }
        return false;
    }

    public static void color4f(final float rF, final float gF, final float bF, final float aF) {
        ContextState privateState=GLDispatch.currentState();
        // colorDirty is raised on every call. The mirrors in ContextState and c_2729.f_2988 and
        // the command follow only when a component differs or a list is compiling, so repeating a
        // color outside a list writes nothing.
        if (privateState.dirtyState!=null) {
            privateState.dirtyState.colorDirty=true;
        }
        if (rF!=privateState.currentColorR || gF!=privateState.currentColorG || bF!=privateState.currentColorB
                || aF!=privateState.currentColorA || privateState.currentList!=0) {
            privateState.currentColorR=rF;
            privateState.currentColorG=gF;
            privateState.currentColorB=bF;
            privateState.currentColorA=aF;
            c_1893 currentColor=c_2729.f_2988;
            currentColor.f_10053=rF;
            currentColor.f_10638=gF;
            currentColor.f_3914=bF;
            currentColor.f_7366=aF;
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_COLOR_4F,rF,gF,bF,aF);
        }
    }

    public static void popAttrib() {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPopAttrib within glBegin..glEnd");
            return;
        }
        // Restores the local attribute state first, then writes GL11_POP_ATTRIB.
        GLDispatch.popAttribState(privateState,false);
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_POP_ATTRIB);
    }

    public static void rotatef(final float angleF, final float xF, final float yF, final float zF) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glRotate within glBegin..glEnd");
            return;
        }
        // Rotates the local current matrix; the float command is written only while a list is
        // compiling.
        GLDispatch.rotate(GLDispatch.matrixStack(privateState),angleF,xF,yF,zF);
        if (privateState.currentList!=0) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_ROTATE_F,angleF,xF,yF,zF);
        }
    }

    public static int genTexture() {
        // Returns a single name from ModelHelper.next() without a reserve call and without any
        // command.
        return ModelHelper.next();
    }

    public static void enable(final int capEnum) {
        GLCommands.setCapability(capEnum,true);
    }

    public static void pushClientAttrib(int maskI) {
        ContextState privateState=GLDispatch.currentState();
        // -1 is replaced by 3. Any other mask with bits outside 3 fails an assertion when
        // assertions are enabled, and is otherwise cut to its low two bits, so 6 becomes 2.
        if (maskI==-1)
        {
            // GL_CLIENT_ALL_ATTRIB_BITS: pixel store and vertex array bits
            maskI=3;
        }
        else
        {
            int maskedI=maskI & 3;
            if (maskedI!=maskI)
            {
                if (!GLCommands.assertionsOff) {
                    throw new AssertionError();
                }
                maskI=maskedI;
            }
        }
        GLDispatch.pushAttribState(privateState,maskI,true);
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_PUSH_CLIENT_ATTRIB,maskI);
    }

    public static int getError() {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            // Inside glBegin..glEnd this records GL_INVALID_OPERATION and returns 0, leaving the
            // earlier errors pending.
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glGetError within glBegin..glEnd");
            return 0;
        }
        // Returns at most one error per call: the context's own errorCode first, then the shared
        // code in driverInfo().contextType.mode. The one returned is cleared, so two pending
        // errors need two calls.
        int localError=privateState.errorCode;
        if (localError!=0) {
            privateState.errorCode=0;
            return localError;
        }
        int sharedError=GLDispatch.driverInfo().contextType.mode;
        if (sharedError!=0) {
            GLDispatch.driverInfo().contextType.mode=0;
            return sharedError;
        }
        return 0;
    }

    public static void multMatrixf(final FloatBuffer m) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glMultMatrix within glBegin..glEnd");
            return;
        }
        if (m.remaining()<16) {
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        }
        // The 16 floats are widened into the double scratch array for the local multiply, while a
        // list command keeps the original floats in 64 bytes.
        double[] tmpMatrixValues=privateState.matrixValues;
        int oldMPos=m.position();
        for (int i1=0; i1<16; ++i1)
        {
            tmpMatrixValues[i1]=m.get();
        }
        m.position(oldMPos);
        GLDispatch.multMatrix(GLDispatch.matrixStack(privateState),tmpMatrixValues);
        if (privateState.currentList!=0) {
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_MULT_MATRIX_F,64);
            for (int i2=0; i2<16; ++i2)
            {
                out.putFloat(m.get());
            }
            m.position(oldMPos);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static boolean isEnabled(final int capEnum) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glIsEnabled within glBegin..glEnd");
            return false;
        }
        // validateCap chooses the CapabilitySet: false means the context caps, true means the
        // active texture unit's caps. Unhandled or invalid caps, and calls inside glBegin..glEnd,
        // answer false.
        Boolean isTextureCap=GLCommands.validateCap(privateState,capEnum,"glIsEnabled");
        if (isTextureCap==null) {
            return false;
        }
        if (!isTextureCap) {
            return GLStateUtil.isEnabled(privateState.enabledCaps,capEnum);
        }
        return GLStateUtil.isEnabled(GLDispatch.activeTextureState(privateState).enabledCaps,capEnum);
    }

    public static void polygonOffset(final float factorF, final float unitsF) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPolygonOffset within glBegin..glEnd");
            return;
        }
        // Mirrors factor and units into c_2729.f_5246 and writes the command on every accepted
        // call.
        c_418 polygonOffset=c_2729.f_5246;
        polygonOffset.f_7273=factorF;
        polygonOffset.f_10584=unitsF;
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_POLYGON_OFFSET,factorF,unitsF);
    }

    public static void deleteLists(final int listId, final int rangeI) {
        ContextState privateState=GLDispatch.currentState();
        if (rangeI<0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative range");
            return;
        }
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glGenLists within glBegin..glEnd");
            return;
        }
        // Removes each id in listId..listId+rangeI-1 from displayLists. The command is written
        // only if at least one id was present, and range 0 does nothing.
        if (rangeI>0) {
            boolean anyRemoved=false;
            int endId=listId+rangeI;
            for (int id=listId; id<endId; id++) {
                anyRemoved|=GLStateUtil.removeEntry(privateState.displayLists,id)!=null;
            }
            if (!anyRemoved) {
                return;
            }
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_DELETE_LISTS,listId,rangeI);
        }
    }

    public static void texCoord2f(final float sF, final float tF) {
        ContextState privateState=GLDispatch.currentState();
        // texture unit GL_TEXTURE0
        TextureState unitState=GLDispatch.textureStateForUnit(privateState,33984);
        // This always targets unit 0 and its dirty entry, whichever unit is active.
        if (privateState.dirtyState!=null) {
            GLDispatch.dirtyTextureUnit(privateState.dirtyState,0).enabled=true;
        }
        // Setting s and t also resets r to 0 and q to 1, so a stored q other than 1 forces a write
        // even when s and t match.
        if (sF!=unitState.texCoordS || tF!=unitState.texCoordT || unitState.texCoordR!=0f || unitState.texCoordQ!=1f
                || privateState.currentList!=0) {
            unitState.texCoordS=sF;
            unitState.texCoordT=tF;
            unitState.texCoordR=0f;
            unitState.texCoordQ=1f;
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_TEX_COORD_2F,sF,tF);
        }
    }

    public static void texGen(final int coordEnum, final int pnameEnum, final FloatBuffer params) {
        if (params.remaining()<4) {
            throw new IllegalArgumentException();
        }
        ContextState privateState=GLDispatch.currentState();
        // Coords 8192..8195 with pnames 9472..9474 are accepted. Four floats are required and
        // copied into a 24-byte command with coord and pname, with no local mirror.
        if (coordEnum>=8192 && coordEnum<=8195)
        {
            if (pnameEnum>=9472 && pnameEnum<=9474)
            {
                if (privateState.beginMode!=-1)
                {
                    GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexGen within glBegin..glEnd");
                    return;
                }
                CommandBuffer commandBuffer=privateState.glContext;
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_GEN,24);
                out.putInt(coordEnum);
                out.putInt(pnameEnum);
                int oldParamsPos=params.position();
                for (int i1=0; i1<4; ++i1)
                {
                    out.putFloat(params.get());
                }
                params.position(oldParamsPos);
                CommandBuffer.commit(commandBuffer);
                return;
            }
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid pname for glTexGen: %d",pnameEnum);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid coord for glTexGen: %d",coordEnum);
    }

    public static void drawBuffer(final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDrawBuffer within glBegin..glEnd");
            return;
        }
        // Written without validation or local mirror once the glBegin test passes.
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_DRAW_BUFFER,modeEnum);
    }

    public static void depthMask(final boolean flag) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDepthMask within glBegin..glEnd");
            return;
        }
        // Mirrored into c_2729.f_4399.f_1684 and sent on every accepted call, with no change test.
        c_2729.f_4399.f_1684=flag;
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_DEPTH_MASK,flag);
    }

    public static void matrixMode(final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        // Modes 5888..5890 and 6144 switch the local current matrix; a command is written only
        // while a list is compiling.
        if (modeEnum>=5888 && modeEnum<=5890 || modeEnum==6144)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glMatrixMode within glBegin..glEnd");
                return;
            }
            GLDispatch.setMatrixMode(privateState,modeEnum);
            if (privateState.currentList!=0) {
                GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_MATRIX_MODE,modeEnum);
            }
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glMatrixMode: %d",modeEnum);
    }

    public static void texCoordPointer(final int sizeI, final int strideI, final FloatBuffer texCoordsArray) {
        // Fixes the type to GL_FLOAT for the FloatBuffer overload.
        GLCommands.setTexCoordPointer(sizeI,GL11.GL_FLOAT,strideI,texCoordsArray);
    }

    public static void normalPointer(final int strideI, final ByteBuffer normalArray) {
        // Fixes the type to GL_BYTE for this two-argument overload.
        GLCommands.setNormalPointer(GL11.GL_BYTE,strideI,normalArray);
    }

    public static void hint(final int targetEnum, final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        // Written without validation, glBegin check or local mirror.
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_HINT,targetEnum,modeEnum);
    }

    public static void vertex3d(final double xD, final double yD, final double zD) {
        ContextState privateState=GLDispatch.currentState();
        // Unlike vertex2d and normal3d, the doubles are kept as doubles in a 24-byte
        // GL11_VERTEX_3D command.
        if (privateState.beginMode==-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glVertex outside glBegin..glEnd");
            return;
        }
        CommandBuffer commandBuffer=privateState.glContext;
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_VERTEX_3D,24);
        out.putDouble(xD);
        out.putDouble(yD);
        out.putDouble(zD);
        CommandBuffer.commit(commandBuffer);
    }

    /**
     * Helper method to validate glTexParameter target, pname and param
     */
    private static boolean validateTexParameter(final ContextState privateState, final int targetTypeEnum, final int pnameEnum,
            final int paramI) {
        // Order of checks: glBegin state, target, pname, then value. The accepted targets are
        // 3552, 3553, 32879 and 34067.
        if (privateState.beginMode!=-1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexParameter within glBegin..glEnd");
            return false;
        }
        switch (targetTypeEnum) {
        case 3552:
        case 3553:
        case 32879:
        case 34067:
            switch (pnameEnum) {
            case 10240:
                // 10240 accepts only 9728 or 9729. Any other value breaks out of the inner switch
                // to the shared invalid-param error below.
                if (paramI!=9728 && paramI!=9729) {
                    break;
                }
                return true;
            case 10241:
                switch (paramI) {
                case 9728:
                case 9729:
                case 9984:
                case 9985:
                case 9986:
                case 9987:
                    return true;
                default:
                    GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid param for glTexParameter: %d",paramI);
                    return false;
                }
            case 10242:
            case 10243:
            case 32882:
                switch (paramI) {
                case 10496:
                case 10497:
                case 33069:
                case 33071:
                case 33648:
                case 34627:
                    return true;
                default:
                    GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid param for glTexParameter: %d",paramI);
                    return false;
                }
            case 32870:
            case 33169:
            case 34891:
            case 34892:
            case 34893:
            case 36418:
            case 36419:
            case 36420:
            case 36421:
            case 37098:
                // These pnames are printed and rejected without a GL error.
                System.out.printf("unhandled GL11.glTexParameter pname: %x (%s)%n",pnameEnum,
                        Arrays.toString(GLDispatch.enumNames(pnameEnum)));
                return false;
            case 33082:
            case 33083:
            case 33084:
            case 33085:
            case 34049:
                // These pnames pass without their value being checked.
                return true;
            default:
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid pname for glTexParameter: %d",pnameEnum);
                return false;
            }
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid param for glTexParameter: %d",paramI);
            return false;
        case 34037:
        case 35864:
        case 35866:
        case 36873:
        case 37120:
        case 37122:
            System.out.printf("unhandled GL11.glTexParameter target: %x (%s)%n",targetTypeEnum,
                    Arrays.toString(GLDispatch.enumNames(targetTypeEnum)));
            return false;
        default:
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid target for glTexParameter: %d",targetTypeEnum);
            return false;
        }
    }

    public static void copyTexSubImage2D(int targetType, int level, int xOffset, int yOffset, int x, int y,
            int width, int height) {
        ContextState state=GLDispatch.currentState();
        CommandBuffer commandBuffer=state.glContext;
        // Eight ints, 32 bytes, written without validation or glBegin check.
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_COPY_TEX_SUB_IMAGE_2D,32);
        out.putInt(targetType);
        out.putInt(level);
        out.putInt(xOffset);
        out.putInt(yOffset);
        out.putInt(x);
        out.putInt(y);
        out.putInt(width);
        out.putInt(height);
        CommandBuffer.commit(commandBuffer);
    }

    public static void clearDepth(final double depthD) {
        ContextState privateState=GLDispatch.currentState();
        // The depth is clamped by GLStateUtil.clamp before the glBegin test. The clamped value is
        // both mirrored into c_2729.f_4058.f_9208 and sent as an 8-byte double.
        double clampedDepth=GLStateUtil.clamp(depthD);
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glClearDepth within glBegin..glEnd");
            return;
        }
        c_2729.f_4058.f_9208=clampedDepth;
        CommandBuffer commandBuffer=privateState.glContext;
        GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_CLEAR_DEPTH,8).putDouble(clampedDepth);
        CommandBuffer.commit(commandBuffer);
    }

    public static int getTexLevelParameteri(final int targetTypeEnum, final int levelI, final int pnameEnum) {
        CommandBuffer commandBuffer=GLDispatch.currentState().glContext;
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_LEVEL_PARAMETER_I,16);
        out.putInt(targetTypeEnum);
        out.putInt(levelI);
        out.putInt(pnameEnum);
        // Blocking query; the reply is cast to Integer and unboxed.
        return (Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer));
    }

    public static int genListsRemote(final int rangeI) {
        ContextState privateState=GLDispatch.currentState();
        // A negative range records GL_INVALID_VALUE and range 0 returns 0 without a query; every
        // error path also returns 0.
        if (rangeI<0) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative range");
        } else if (privateState.beginMode!=-1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glGenLists within glBegin..glEnd");
        } else if (rangeI>0) {
            CommandBuffer commandBuffer=privateState.glContext;
            GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_GEN_LISTS,8).putInt(rangeI);
            // Blocks for the first of rangeI consecutive ids. A nonzero answer reserves each id as
            // DisplayList.RESERVED, so newList accepts them and callList skips them until they are
            // compiled.
            int firstId=((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer))).intValue();
            if (firstId!=0) {
                int endId=firstId+rangeI;
                for (int id=firstId; id<endId; id++) {
                    DisplayList previous=(DisplayList)GLStateUtil.putEntry(privateState.displayLists,id,DisplayList.RESERVED);
                    // Each id must be new; a previous entry fails the assertion.
                    if (!(GLCommands.assertionsOff || previous==null)) {
                        throw new AssertionError();
                    }
                }
            }
            return firstId;
        }
        return 0;
    }

    public static boolean getBoolean(final int pnameEnum) {
        // The query result is cast to Boolean and unboxed.
        return (Boolean)GLDispatch.runQuery(GLDispatch.booleanQuery(),pnameEnum,null);
    }

    public static void drawArrays(final int modeEnum, final int firstI, final int countI) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDrawArrays within glBegin..glEnd");
            return;
        }
        // Modes 0..9 are accepted. A zero count passes validation but writes nothing.
        if (modeEnum>=0 && modeEnum<=9)
        {
            if (firstI<0) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid first for glDrawArrays: %d",firstI);
                return;
            }
            if (countI<0) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid count for glDrawArrays: %d",countI);
                return;
            }
            if (countI>0) {
                // Outside a list the local state is flushed before the draw is recorded.
                if (privateState.currentList==0) {
                    GLDispatch.flushState(privateState,false);
                }
                // bit 0: vertex, bit 1: color, bit 2: normal, bit 3+n: texture unit n
                int arrayMask=0;
                // With a VAO bound no client data is gathered and the mask stays 0.
                if (privateState.vaoId==0) {
                    // An array counts as client memory when its offset field is 0 and its cap is
                    // enabled; arrays set through the offset variants hold the buffer id there and
                    // are skipped.
                    if (privateState.vertexBufferOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32884)) {
                        arrayMask=1;
                        GLCommands.trackClientArray(privateState.vertexBuffer,privateState.vertexPosition,privateState.vertexSize,
                                privateState.vertexType,privateState.vertexStride,firstI,countI);
                    }
                    if (privateState.colorBufferOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32886)) {
                        arrayMask|=2;
                        GLCommands.trackClientArray(privateState.colorBuffer,privateState.colorPosition,privateState.colorSize,
                                privateState.colorType,privateState.colorStride,firstI,countI);
                    }
                    if (privateState.normalOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32885)) {
                        arrayMask|=4;
                        // Normals always have three components, so 3 is passed in place of a
                        // stored size.
                        GLCommands.trackClientArray(privateState.normalBuffer,privateState.normalPosition,3,
                                privateState.normalType,privateState.normalStride,firstI,countI);
                    }
                    int maxUnit=GLDispatch.maxTextureUnit(privateState);
                    for (int unit=0; unit<=maxUnit; unit++) {
                        TextureState unitState=GLDispatch.textureState(privateState,unit);
                        if (unitState!=null && unitState.coordBufferOffset==0 && GLStateUtil.isEnabled(unitState.enabledCaps,32888)) {
                            if (unitState.coordArray==null) {
                                throw new IllegalStateException("null texture coord array bound to texture unit "+unit
                                        +" while drawing with TEXTURE_COORD_ARRAY enabled");
                            }
                            // Unit n uses mask bit n+3, and bit 31 is the last one: unit 28 takes
                            // bit 31, while unit 29 would shift by 32, which Java wraps to bit 0,
                            // so it throws.
                            if (unit>=29) {
                                throw new UnsupportedOperationException();
                            }
                            arrayMask|=1<<(unit+3);
                            GLCommands.trackClientArray(unitState.coordArray,unitState.coordPosition,unitState.coordSize,
                                    unitState.coordType,unitState.coordStride,firstI,countI);
                        }
                    }
                }
                // Payload sizing: 8 bytes for the upload id and data length, the bytes of every
                // tracked range, and 10 bytes per array for its pointer record. With vertex and
                // color in two buffers of 60 and 48 bytes this gives 8+108+20=136.
                int payloadLen=0;
                int dataLen=0;
                int trackedCount;
                if ((trackedCount=BufferRecord.count)>0) {
                    payloadLen+=8;
                    for (int i1=0; i1<trackedCount; i1++) {
                        BufferRecord entry=BufferRecord.get(i1);
                        int entryLen=entry.end-entry.start;
                        payloadLen+=entryLen;
                        dataLen+=entryLen;
                    }
                    payloadLen+=Integer.bitCount(arrayMask)*10;
                }
                CommandBuffer commandBuffer=privateState.glContext;
                // +4 for the mask and +12 for mode, first and count, so the example above reserves
                // 152 bytes.
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_DRAW_ARRAYS,payloadLen+4+12);
                out.putInt(arrayMask);
                if (trackedCount>0) {
                    out.putInt(GLDispatch.nextClientUploadId(privateState));
                    GLCommands.writeClientArrays(dataLen,out);
                    // payloadLen-dataLen-8 is exactly 10 bytes per mask bit, which
                    // writeArrayPointers checks against what it wrote.
                    GLCommands.writeArrayPointers(privateState,arrayMask,payloadLen-dataLen-8,out);
                    // The records are static, so they are cleared once this draw's data is written
                    // and the next draw starts from an empty list.
                    BufferRecord.clear();
                }
                out.putInt(modeEnum);
                out.putInt(firstI);
                out.putInt(countI);
                CommandBuffer.commit(commandBuffer);
            }
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glDrawArrays: %d",modeEnum);
    }

    public static void fog(final int pnameEnum, final FloatBuffer params) {
        // The four-element check applies to every pname.
        if (params.remaining()<4) {
            throw new IllegalArgumentException();
        }
        // Only pname 2918 takes this vector path with all four floats; any other pname is
        // forwarded to fogf with a single float.
        if (pnameEnum!=2918) {
            GLCommands.fogf(pnameEnum,params.get(0));
            return;
        }
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glFog within glBegin..glEnd");
            return;
        }
        CommandBuffer commandBuffer=privateState.glContext;
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_FOG,20);
        out.putInt(pnameEnum);
        int oldParamsPos=params.position();
        for (int i1=0; i1<4; ++i1)
        {
            out.putFloat(params.get());
        }
        params.position(oldParamsPos);
        CommandBuffer.commit(commandBuffer);
    }

    public static void interleavedArraysOffset(final int formatEnum, final int strideI, final long pointerObjectOffset) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.vaoId!=0 && privateState.vboId==0 && pointerObjectOffset!=0L)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glInterleavedArrays while a VAO is bound");
            return;
        }
        boolean ok;
        // Formats 10784..10797 are accepted.
        if (formatEnum>=10784 && formatEnum<=10797) {
            if (strideI>=0) {
                ok=true;
            } else {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid stride for glInterleavedArrays: %d",strideI);
                ok=false;
            }
        } else {
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid format for glInterleavedArrays: %d",formatEnum);
            ok=false;
        }
        if (ok) {
            if (privateState.vboId!=0) {
                // With a buffer object bound and no VAO, the vertex array always takes vboId, and
                // the switch hands it on to color, normal and texture coordinates according to the
                // format; 10784 and 10785 set the vertex array alone.
                if (privateState.vaoId==0) {
                    privateState.vertexBufferOffset=privateState.vboId;
                    boolean hasColor=false;
                    boolean hasNormal=false;
                    boolean hasTexCoord=false;
                    switch (formatEnum) {
                    case 10786:
                    case 10787:
                    case 10788:
                        hasColor=true;
                        break;
                    case 10789:
                        hasNormal=true;
                        break;
                    case 10790:
                        hasColor=true;
                        hasNormal=true;
                        break;
                    case 10791:
                    case 10792:
                        hasTexCoord=true;
                        break;
                    case 10793:
                    case 10794:
                        hasColor=true;
                        hasTexCoord=true;
                        break;
                    case 10795:
                        hasTexCoord=true;
                        hasNormal=true;
                        break;
                    case 10796:
                    case 10797:
                        hasColor=true;
                        hasTexCoord=true;
                        hasNormal=true;
                        break;
                    default:
                        break;
                    }
                    if (hasColor) {
                        privateState.colorBufferOffset=privateState.vboId;
                    }
                    if (hasNormal) {
                        privateState.normalOffset=privateState.vboId;
                    }
                    if (hasTexCoord) {
                        GLDispatch.clientTextureState(privateState).coordBufferOffset=privateState.vboId;
                    }
                }
                // The offset travels as an int, so values outside 0..Integer.MAX_VALUE throw.
                if (pointerObjectOffset<0L || pointerObjectOffset>Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("oob offset: "+pointerObjectOffset);
                }
                GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_INTERLEAVED_ARRAYS_OFFSET,formatEnum,strideI,(int)pointerObjectOffset);
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static void vertexPointer(final int sizeI, final int typeEnum, final int strideI, final ByteBuffer vertexArray) {
        // Takes the setVertexPointer path; its boolean result is ignored.
        GLCommands.setVertexPointer(sizeI,typeEnum,strideI,vertexArray);
    }

    public static void translated(final double xD, final double yD, final double zD) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTranslate within glBegin..glEnd");
            return;
        }
        GLDispatch.translate(GLDispatch.matrixStack(privateState),xD,yD,zD);
        // 24 bytes hold the three doubles, written only while a list is compiling.
        if (privateState.currentList!=0) {
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TRANSLATE_D,24);
            out.putDouble(xD);
            out.putDouble(yD);
            out.putDouble(zD);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static boolean isTexture(final int textureId) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glIsTexture within glBegin..glEnd");
            return false;
        }
        // Name 0 answers false locally; any other name is a blocking query.
        if (textureId==0) {
            return false;
        }
        CommandBuffer commandBuffer=privateState.glContext;
        GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_IS_TEXTURE,8).putInt(textureId);
        return (Boolean)GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer));
    }

    public static void drawElements(final int modeEnum, final int indicesCount, final int typeEnum, final long indicesOffset) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDrawElements within glBegin..glEnd");
            return;
        }
        if (modeEnum>=0 && modeEnum<=9)
        {
            // Only the three listed index types are accepted. The indices must come from a buffer
            // object at indicesOffset, so a negative offset records GL_INVALID_VALUE.
            if (typeEnum!=5121 && typeEnum!=5123 && typeEnum!=5125) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid type for glDrawElements: %d",typeEnum);
                return;
            }
            if (indicesCount<0) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid indices_count for glDrawElements: %d",indicesCount);
                return;
            }
            if (indicesOffset<0L) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid indices_buffer_offset for glDrawElements: %d",indicesOffset);
                return;
            }
            if (indicesCount>0) {
                if (privateState.currentList==0) {
                    GLDispatch.flushState(privateState,false);
                }
                // Without a VAO, any enabled array whose offset field is 0 makes the call throw,
                // after the flush above has already run.
                if (privateState.vaoId==0) {
                    if (privateState.vertexBufferOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32884)
                            || privateState.colorBufferOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32886)
                            || privateState.normalOffset==0 && GLStateUtil.isEnabled(privateState.enabledCaps,32885)) {
                        throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                    }
                    int maxUnit=GLDispatch.maxTextureUnit(privateState);
                    for (int unit=0; unit<=maxUnit; unit++) {
                        TextureState unitState=GLDispatch.textureState(privateState,unit);
                        if (unitState!=null && unitState.coordBufferOffset==0 && GLStateUtil.isEnabled(unitState.enabledCaps,32888)) {
                            throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                        }
                    }
                }
                CommandBuffer commandBuffer=privateState.glContext;
                // 20 bytes: three ints and the long offset.
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_DRAW_ELEMENTS,20);
                out.putInt(modeEnum);
                out.putInt(indicesCount);
                out.putInt(typeEnum);
                out.putLong(indicesOffset);
                CommandBuffer.commit(commandBuffer);
            }
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glDrawElements: %d",modeEnum);
    }

    public static void depthFunc(final int funcEnum) {
        ContextState privateState=GLDispatch.currentState();
        // The eight functions 512..519 are accepted. The func is mirrored into
        // c_2729.f_4399.f_7816 and written on every accepted call.
        if (funcEnum>=512 && funcEnum<=519)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glDepthFunc within glBegin..glEnd");
                return;
            }
            c_2729.f_4399.f_7816=funcEnum;
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_DEPTH_FUNC,funcEnum);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid func for glDepthFunc: %d",funcEnum);
    }

    public static void logicOp(final int opcodeEnum) {
        ContextState privateState=GLDispatch.currentState();
        // The sixteen opcodes 5376..5391 are accepted. The opcode is mirrored into
        // c_2729.f_10543.f_1605 and written on every accepted call.
        if (opcodeEnum>=5376 && opcodeEnum<=5391)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glLogicOp within glBegin..glEnd");
                return;
            }
            c_2729.f_10543.f_1605=opcodeEnum;
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_LOGIC_OP,opcodeEnum);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid opcode for glLogicOp: %d",opcodeEnum);
    }

    public static void callList(final int listId) {
        ContextState privateState=GLDispatch.currentState();
        DisplayList displayList=(DisplayList)GLStateUtil.getEntry(privateState.displayLists,listId);
        // Unknown ids and ids still RESERVED do nothing and record no error.
        if (displayList!=null && displayList!=DisplayList.RESERVED) {
            // Outside a list the local state is flushed before GL11_CALL_LIST is written; then
            // executeList runs the list against privateState.
            if (privateState.currentList==0) {
                GLDispatch.flushState(privateState,true);
            }
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_CALL_LIST,listId);
            GLDispatch.executeList(displayList,privateState);
        }
    }

    public static void colorMask(final boolean red, final boolean green, final boolean blue, final boolean alpha) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glColorMask within glBegin..glEnd");
            return;
        }
        // Mirrors the four flags into c_2729.f_11466 and sends one byte per channel, 1 or 0, in
        // red, green, blue, alpha order.
        c_62 colorMask=c_2729.f_11466;
        colorMask.f_10434=red;
        colorMask.f_7939=green;
        colorMask.f_5839=blue;
        colorMask.f_8718=alpha;
        CommandBuffer commandBuffer=privateState.glContext;
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_COLOR_MASK,4);
        out.put((byte)(red ? 1 : 0));
        out.put((byte)(green ? 1 : 0));
        out.put((byte)(blue ? 1 : 0));
        out.put((byte)(alpha ? 1 : 0));
        CommandBuffer.commit(commandBuffer);
    }

    public static int genLists(final int rangeI) {
        // Positive ranges are served by ModelHelper.allocateLists. Zero or negative ranges go to
        // genListsRemote, which returns 0 and records the error for a negative range.
        if (rangeI>0) {
            return ModelHelper.allocateLists(rangeI);
        }
        return GLCommands.genListsRemote(rangeI);
    }

    public static void enableClientState(final int capEnum) {
        ContextState privateState=GLDispatch.currentState();
        // GL11_ENABLE_CLIENT_STATE is written only when toggleClientCap accepted the cap and
        // reported true.
        if (GLCommands.toggleClientCap(privateState,capEnum,true)) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_ENABLE_CLIENT_STATE,capEnum);
        }
    }

    public static void vertexPointer(final int sizeI, final int strideI, final FloatBuffer vertexArray) {
        // Fixes the type to GL_FLOAT for the FloatBuffer overload.
        GLCommands.setVertexPointer(sizeI,GL11.GL_FLOAT,strideI,vertexArray);
    }

    public static void ortho(final double left, final double right, final double bottom, final double top,
            final double zNear, final double zFar) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glOrtho within glBegin..glEnd");
            return;
        }
        // All three pairs must differ. 48 bytes hold the six doubles, written only while a list is
        // compiling.
        if (left!=right && bottom!=top && zNear!=zFar) {
            GLDispatch.ortho(GLDispatch.matrixStack(privateState),left,right,bottom,top,zNear,zFar);
            if (privateState.currentList!=0) {
                CommandBuffer commandBuffer=privateState.glContext;
                ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_ORTHO,48);
                out.putDouble(left);
                out.putDouble(right);
                out.putDouble(bottom);
                out.putDouble(top);
                out.putDouble(zNear);
                out.putDouble(zFar);
                CommandBuffer.commit(commandBuffer);
            }
            return;
        }
        // Each degenerate pair is named in the message: left=right=0 and zNear=zFar=1 give
        // "invalid parameters: left=right zNear=zFar".
        GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid parameters:"+(left==right ? " left=right" : "")
                +(bottom==top ? " bottom=top" : "")+(zNear==zFar ? " zNear=zFar" : ""));
    }

    public static void texParameterf(final int targetTypeEnum, final int pnameEnum, final float paramF) {
        ContextState privateState=GLDispatch.currentState();
        // The float is rounded for validation, so 9729.0f is checked as 9729, while the original
        // float is what gets sent.
        if (GLCommands.validateTexParameter(privateState,targetTypeEnum,pnameEnum,Math.round(paramF))) {
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_PARAMETER_F,12);
            out.putInt(targetTypeEnum);
            out.putInt(pnameEnum);
            out.putFloat(paramF);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void texEnv(final int targetTypeEnum, final int pnameEnum, final FloatBuffer params) {
        if (params.remaining()<4) {
            throw new IllegalArgumentException();
        }
        ContextState privateState=GLDispatch.currentState();
        // Only the element at the current position is validated, under the vector rules of
        // validateTexEnv; all four floats are then sent.
        if (GLCommands.validateTexEnv(privateState,targetTypeEnum,pnameEnum,params.get(params.position()),true)) {
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_TEX_ENV,24);
            out.putInt(targetTypeEnum);
            out.putInt(pnameEnum);
            int oldParamsPos=params.position();
            for (int i1=0; i1<4; ++i1)
            {
                out.putFloat(params.get());
            }
            params.position(oldParamsPos);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void rotated(final double angleD, final double xD, final double yD, final double zD) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glRotate within glBegin..glEnd");
            return;
        }
        // Rotates the local current matrix; 32 bytes hold the four doubles, written only while a
        // list is compiling.
        GLDispatch.rotate(GLDispatch.matrixStack(privateState),angleD,xD,yD,zD);
        if (privateState.currentList!=0) {
            CommandBuffer commandBuffer=privateState.glContext;
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_ROTATE_D,32);
            out.putDouble(angleD);
            out.putDouble(xD);
            out.putDouble(yD);
            out.putDouble(zD);
            CommandBuffer.commit(commandBuffer);
        }
    }

    public static void color4b(final byte rB, final byte gB, final byte bB, final byte aB) {
        // Signed mapping: each byte is multiplied by 1/127 (0.007874016) and clamped at -1, so 127
        // gives 1.0, 0 gives 0, and -128 gives -1.0079, clamped to -1.0.
        GLCommands.color4f(Math.max(rB*0.007874016f,-1f),Math.max(gB*0.007874016f,-1f),Math.max(bB*0.007874016f,-1f),
                Math.max(aB*0.007874016f,-1f));
    }

    public static void getTexImage(final int targetTypeEnum, final int levelI, final int formatEnum, final int typeEnum,
            final IntBuffer pixels) {
        CommandBuffer commandBuffer=GLDispatch.currentState().glContext;
        ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_GET_TEX_IMAGE,24);
        out.putInt(targetTypeEnum);
        out.putInt(levelI);
        out.putInt(formatEnum);
        out.putInt(typeEnum);
        // Sends the requested element count, then fills pixels from the reply with a relative put;
        // the position is reset afterwards.
        out.putInt(pixels.remaining());
        int oldPixelsPos=pixels.position();
        pixels.put((IntBuffer)GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer)));
        pixels.position(oldPixelsPos);
    }

    public static void begin(final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        if (modeEnum>=0 && modeEnum<=9)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glBegin within another glBegin..glEnd block");
                return;
            }
            // Outside a list the local state is flushed first, so pending state is in the command
            // stream before the primitive starts.
            if (privateState.currentList==0) {
                GLDispatch.flushState(privateState,false);
            }
            // beginMode is a byte that uses -1 as the outside marker, so the mode must fit in
            // 0..127.
            if (!(GLCommands.assertionsOff || (modeEnum>=0 && modeEnum<=127))) {
                throw new AssertionError();
            }
            privateState.beginMode=(byte)modeEnum;
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_BEGIN,modeEnum);
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glBegin: %d",modeEnum);
    }

    public static void popMatrix() {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glPopMatrix within glBegin..glEnd");
            return;
        }
        Matrix4dBuffer matrixStack=GLDispatch.matrixStack(privateState);
        // A stack depth of 0 records GL_STACK_UNDERFLOW. Otherwise the local stack is popped, and
        // a command is written only while a list is compiling.
        if (GLDispatch.stackDepth(matrixStack)<=0) {
            GLDispatch.setError(privateState,GL11.GL_STACK_UNDERFLOW,"glPopMatrix empties the stack");
            return;
        }
        GLDispatch.popMatrix(matrixStack);
        if (privateState.currentList!=0) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_POP_MATRIX);
        }
    }

    public static void end() {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode==-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glEnd without glBegin");
            return;
        }
        // beginMode goes back to -1, the marker that the other calls test; an unmatched glEnd only
        // records GL_INVALID_OPERATION.
        privateState.beginMode=-1;
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_END);
    }

    public static int getInteger(final int pnameEnum) {
        // The query result is cast to Integer and unboxed.
        return (Integer)GLDispatch.runQuery(GLDispatch.integerQuery(),pnameEnum,null);
    }

    public static void vertex2d(final double xD, final double yD) {
        // z is fixed at 0.0 and the vertex3d path keeps double precision.
        GLCommands.vertex3d(xD,yD,0.0);
    }

    public static void normal3d(final double xD, final double yD, final double zD) {
        // Narrowed to float, so normal3f's change test compares float values.
        GLCommands.normal3f((float)xD,(float)yD,(float)zD);
    }

    public static void viewport(final int xI, final int yI, final int widthI, final int heightI) {
        ContextState privateState=GLDispatch.currentState();
        // Negative sizes record GL_INVALID_VALUE even inside glBegin..glEnd, since that test runs
        // first.
        if (widthI>=0 && heightI>=0)
        {
            if (privateState.beginMode!=-1)
            {
                GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glViewport within glBegin..glEnd");
                return;
            }
            // Change-tested against the stored viewport; the dirty flag, the mirrors and the
            // command follow only on a change or while a list is compiling.
            if (xI!=privateState.viewportX || yI!=privateState.viewportY || widthI!=privateState.viewportWidth
                    || heightI!=privateState.viewportHeight || privateState.currentList!=0) {
                if (privateState.dirtyState!=null) {
                    privateState.dirtyState.viewportDirty=true;
                }
                privateState.viewportX=xI;
                privateState.viewportY=yI;
                privateState.viewportWidth=widthI;
                privateState.viewportHeight=heightI;
                GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_VIEWPORT,xI,yI,widthI,heightI);
            }
            return;
        }
        GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"negative width/height for glViewport: %d/%d",widthI,heightI);
    }

    public static void endList() {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.currentList==0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glEndList while not compiling a display list");
            return;
        }
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glEndList within glBegin..glEnd");
            return;
        }
        // Order matters: finishList looks the list up under the still-set currentList,
        // restoreAfterList returns the outer state, and only then is currentList cleared there and
        // GL11_END_LIST written into the outer state's command buffer.
        GLDispatch.finishList((DisplayList)GLStateUtil.getEntry(privateState.displayLists,privateState.currentList),privateState);
        ContextState outerState=GLDispatch.restoreAfterList(privateState);
        outerState.currentList=0;
        GLDispatch.writeCommand(outerState.glContext,GLCommand.GL11_END_LIST);
    }

    /**
     * Writes, for each array in the mask, its offset within the uploaded client data, size, type and stride.
     */
    private static void writeArrayPointers(final ContextState privateState, int arrayMask, final int pointersLen,
            final ByteBuffer out) {
        int basePosition=out.position();
        int trackedCount=BufferRecord.count;
        // Walks the mask from its lowest bit, clearing each bit as it goes: bit 0 is vertex, 1
        // color, 2 normal and n+3 texture unit n. The do-while body runs at least once, so it
        // expects at least one bit set.
        do {
            int arrayIndex=Integer.numberOfTrailingZeros(arrayMask);
            arrayMask^=1<<arrayIndex;
            int position;
            byte size;
            byte type;
            int stride;
            Buffer array;
            if (arrayIndex==0) {
                position=privateState.vertexPosition;
                size=privateState.vertexSize;
                type=privateState.vertexType;
                stride=privateState.vertexStride;
                array=privateState.vertexBuffer;
            } else if (arrayIndex==1) {
                position=privateState.colorPosition;
                size=privateState.colorSize;
                type=privateState.colorType;
                stride=privateState.colorStride;
                array=privateState.colorBuffer;
            } else if (arrayIndex==2) {
                position=privateState.normalPosition;
                size=3;
                type=privateState.normalType;
                stride=privateState.normalStride;
                array=privateState.normalBuffer;
            } else {
                TextureState unitState=GLDispatch.textureState(privateState,arrayIndex-3);
                position=unitState.coordPosition;
                size=unitState.coordSize;
                type=unitState.coordType;
                stride=unitState.coordStride;
                array=unitState.coordArray;
            }
            if (!(GLCommands.assertionsOff || array!=null)) {
                throw new AssertionError();
            }
            // The loop finds the record for this array's buffer while adding the lengths of the
            // records before it, which turns position into the array's place in the uploaded
            // block.
            BufferRecord entry=null;
            for (int i1=0; i1<trackedCount; i1++) {
                BufferRecord candidate=BufferRecord.get(i1);
                if (candidate.buffer==array) {
                    entry=candidate;
                    break;
                }
                position+=candidate.end-candidate.start;
            }
            if (entry==null) {
                throw new IllegalStateException();
            }
            // The offset of element 0, before the uploaded data when the draw starts past it.
            int relativeOffset=position-entry.start;
            if (!(GLCommands.assertionsOff || relativeOffset<entry.end)) {
                throw new AssertionError();
            }
            // For records [0,60) in buffer A and [16,64) in buffer B, an array in B at position 16
            // ends with position 16+60=76 and relativeOffset 60, the first byte after A's data.
            out.putInt(relativeOffset);
            out.put(size);
            out.put(type);
            out.putInt(stride);
        } while (arrayMask!=0);
        if (!(GLCommands.assertionsOff || out.position()-basePosition==pointersLen)) {
            throw new AssertionError();
        }
    }

    public static void newList(final int listId, final int modeEnum) {
        ContextState privateState=GLDispatch.currentState();
        // Checks in order: id 0, mode 4864 or 4865, a list already compiling, the glBegin state,
        // then the id needing an entry in displayLists, such as the RESERVED ones genListsRemote
        // stores.
        if (listId==0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid display list specified");
            return;
        }
        if (modeEnum!=4864 && modeEnum!=4865)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid mode for glNewList: %d",modeEnum);
            return;
        }
        if (privateState.currentList!=0)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glNewList while already compiling a display list");
            return;
        }
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glNewList within glBegin..glEnd");
            return;
        }
        if (!GLStateUtil.hasEntry(privateState.displayLists,listId))
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"unknown list for glNewList: %d",listId);
            return;
        }
        // The state is flushed before compiling starts, and a fresh DisplayList replaces any
        // earlier content for the id.
        GLDispatch.flushState(privateState,true);
        GLStateUtil.putEntry(privateState.displayLists,listId,new DisplayList());
        privateState.currentList=listId;
        // GL_COMPILE: record the list without executing it
        privateState.compileOnly=modeEnum==4864;
        GLDispatch.beginListState(privateState);
        GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_NEW_LIST,listId,modeEnum);
    }

    public static void vertexPointerOffset(final int sizeI, final int typeEnum, final int strideI,
            final long pointerObjectOffset) {
        ContextState privateState=GLDispatch.currentState();
        // Buffer-object variant of vertexPointer. Storing vboId in vertexBufferOffset makes
        // drawArrays leave the vertex array out of client memory.
        if (privateState.vaoId!=0 && privateState.vboId==0 && pointerObjectOffset!=0L)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glVertexPointer while a VAO is bound");
            return;
        }
        if (GLCommands.validateVertexPointer(privateState,sizeI,typeEnum,strideI)) {
            if (privateState.vboId!=0) {
                if (privateState.vaoId==0) {
                    privateState.vertexBufferOffset=privateState.vboId;
                }
                if (pointerObjectOffset<0L || pointerObjectOffset>Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("oob offset: "+pointerObjectOffset);
                }
                GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_VERTEX_POINTER_OFFSET,sizeI,typeEnum,strideI,(int)pointerObjectOffset);
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static void texParameteri(final int targetTypeEnum, final int pnameEnum, final int paramI) {
        ContextState privateState=GLDispatch.currentState();
        // Validated target, pname and value are written without a local mirror.
        if (GLCommands.validateTexParameter(privateState,targetTypeEnum,pnameEnum,paramI)) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_TEX_PARAMETER_I,targetTypeEnum,pnameEnum,paramI);
        }
    }

    public static void scalef(final float xF, final float yF, final float zF) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glScale within glBegin..glEnd");
            return;
        }
        // Scales the local current matrix; the float command is written only while a list is
        // compiling.
        GLDispatch.scale(GLDispatch.matrixStack(privateState),xF,yF,zF);
        if (privateState.currentList!=0) {
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_SCALE_F,xF,yF,zF);
        }
    }

    /**
     * Helper method to validate glTexEnv target, pname and param; isVector is true for the buffer variant
     */
    private static boolean validateTexEnv(final ContextState privateState, final int targetTypeEnum, final int pnameEnum,
            final double paramD, final boolean isVector) {
        // Targets 8960 and 34048 are accepted for both variants and 34913 only for the scalar one;
        // the vector variant passes its first element as paramD.
        if (targetTypeEnum!=8960 && targetTypeEnum!=34048 && (isVector || targetTypeEnum!=34913)) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid target for glTexEnv: %d",targetTypeEnum);
        } else if (privateState.beginMode!=-1) {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"glTexEnv within glBegin..glEnd");
        } else {
            boolean isValidParam=true;
            boolean isInvalidPname;
            // For each pname the switch sets whether it is illegal in this variant and, for some,
            // which values are allowed: 8705 is allowed only in the vector variant, and 34914
            // takes only 0 or 1.
            switch (pnameEnum) {
            case 3356:
            case 34163:
            case 34176:
            case 34177:
            case 34178:
            case 34184:
            case 34185:
            case 34186:
            case 34192:
            case 34193:
            case 34194:
            case 34200:
            case 34201:
            case 34202:
                isInvalidPname=isVector;
                break;
            case 8704:
                isInvalidPname=false;
                isValidParam=paramD==260.0 || paramD==8448.0 || paramD==8449.0 || paramD==3042.0 || paramD==7681.0
                        || paramD==34160.0;
                break;
            case 8705:
                isInvalidPname=!isVector;
                break;
            case 34049:
                isInvalidPname=false;
                break;
            case 34161:
                isInvalidPname=isVector;
                isValidParam=paramD==7681.0 || paramD==8448.0 || paramD==260.0 || paramD==34164.0 || paramD==34165.0
                        || paramD==34023.0 || paramD==34478.0 || paramD==34479.0;
                break;
            case 34162:
                isInvalidPname=isVector;
                isValidParam=paramD==7681.0 || paramD==8448.0 || paramD==260.0 || paramD==34164.0 || paramD==34165.0
                        || paramD==34023.0;
                break;
            case 34914:
                isInvalidPname=isVector;
                isValidParam=paramD==1.0 || paramD==0.0;
                break;
            default:
                isInvalidPname=true;
                break;
            }
            if (isInvalidPname) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid pname for glTexEnv: %d",pnameEnum);
            } else if (!isValidParam) {
                GLDispatch.setError(privateState,GL11.GL_INVALID_ENUM,"invalid param for glTexEnv pname %d: %d",pnameEnum,
                        (int)paramD);
            } else {
                // Last range check: pnames 34163 and 3356 need a value of exactly 1, 2 or 4, so
                // 3.0 records GL_INVALID_VALUE.
                if (pnameEnum!=34163 && pnameEnum!=3356 || paramD==1.0 || paramD==2.0 || paramD==4.0) {
                    return true;
                }
                GLDispatch.setError(privateState,GL11.GL_INVALID_VALUE,"invalid param for glTexEnv pname %d: %f",pnameEnum,paramD);
            }
        }
        return false;
    }

    public static void texCoordPointer(final int sizeI, final int typeEnum, final int strideI, final ByteBuffer texCoordsArray) {
        GLCommands.setTexCoordPointer(sizeI,typeEnum,strideI,texCoordsArray);
    }

    public static boolean isClientCap(final int capEnum) {
        // True for the GL_VERTEX_ARRAY..GL_EDGE_FLAG_ARRAY range and for two further caps, 33879
        // and 33886.
        if (capEnum>=GL11.GL_VERTEX_ARRAY && capEnum<=GL11.GL_EDGE_FLAG_ARRAY || capEnum==33879 || capEnum==33886) {
            return true;
        }
        return false;
    }

    /**
     * Shared body of glEnable and glDisable.
     */
    private static void setCapability(final int capEnum, final boolean enable) {
        ContextState privateState=GLDispatch.currentState();
        if (privateState.beginMode!=-1)
        {
            GLDispatch.setError(privateState,GL11.GL_INVALID_OPERATION,"%s within glBegin..glEnd",enable ? "glEnable" : "glDisable");
            return;
        }
        // A null answer means validateCap has already logged or recorded the problem, so nothing
        // more is done.
        Boolean isTextureCap=GLCommands.validateCap(privateState,capEnum,enable ? "glEnable" : "glDisable");
        if (isTextureCap==null) {
            return;
        }
        CapabilitySet caps;
        if (!isTextureCap) {
            // The cap is marked dirty before the change test, so even a repeated enable marks it.
            if (privateState.dirtyState!=null) {
                GLDispatch.markCapDirty(privateState.dirtyState,capEnum);
            }
            caps=privateState.enabledCaps;
        } else {
            if (privateState.dirtyState!=null) {
                GLDispatch.markCapDirty(GLDispatch.dirtyTextureUnit(privateState.dirtyState,GLDispatch.activeTextureUnit(privateState)),capEnum);
            }
            caps=GLDispatch.activeTextureState(privateState).enabledCaps;
        }
        if (enable) {
            // The command is skipped when GLStateUtil reports false and no list is compiling; in
            // that case the mirrors below are left unchanged too.
            if (!GLStateUtil.enable(caps,capEnum) && privateState.currentList==0) {
                return;
            }
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_ENABLE,capEnum);
        } else {
            if (!GLStateUtil.disable(caps,capEnum) && privateState.currentList==0) {
                return;
            }
            GLDispatch.writeCommand(privateState.glContext,GLCommand.GL11_DISABLE,capEnum);
        }
        // Mirrors are updated only after a command has been written. GL_TEXTURE_2D (3553) is
        // mirrored only for active units 0..7.
        switch (capEnum) {
        case 2884:
            c_2729.f_9243.f_10630.f_6573=enable;
            return;
        case 2896:
            c_2729.f_9989.f_6573=enable;
            return;
        case 2903:
            c_2729.f_4879.f_10980.f_6573=enable;
            return;
        case 2912:
            c_2729.f_2242.f_3778.f_6573=enable;
            return;
        case 2929:
            c_2729.f_4399.f_3038.f_6573=enable;
            return;
        case 2977:
            c_2729.f_5726.f_6573=enable;
            return;
        case 3008:
            c_2729.f_1544.f_3193.f_6573=enable;
            return;
        case 3042:
            c_2729.f_11364.f_11346.f_6573=enable;
            return;
        case 3058:
            c_2729.f_10543.f_4373.f_6573=enable;
            return;
        case 3168:
            c_2729.f_5435.f_11538.f_8103.f_6573=enable;
            return;
        case 3169:
            c_2729.f_5435.f_11697.f_8103.f_6573=enable;
            return;
        case 3170:
            c_2729.f_5435.f_2629.f_8103.f_6573=enable;
            return;
        case 3171:
            c_2729.f_5435.f_332.f_8103.f_6573=enable;
            return;
        case 3553:
        {
            int activeTextureIndex;
            if ((activeTextureIndex=GLDispatch.activeTextureUnit(privateState))<8) {
                c_2729.f_4077[activeTextureIndex].f_153.f_6573=enable;
                return;
            }
            break;
        }
        case 32823:
            c_2729.f_5246.f_9858.f_6573=enable;
            return;
        case 32826:
            c_2729.f_6883.f_6573=enable;
            return;
        default:
            // Caps 16384..16391 map to slots 0..7 of c_2729.f_5786; the rest of the 16384 range
            // has no mirror.
            if (capEnum>=16384 && capEnum<16392) {
                c_2729.f_5786[capEnum-16384].f_6573=enable;
            }
            break;
        }
    }

    public static void fogf(final int pnameEnum, final float paramF) {
        ContextState privateState=GLDispatch.currentState();
        // GL_FOG_DENSITY is floored for validation so that any negative fraction fails: -0.4
        // floors to -1 and is rejected, where rounding would give 0 and pass. Other pnames are
        // rounded, so 9729.0f for GL_FOG_MODE is checked as 9729.
        int paramI=pnameEnum==2914 ? (int)Math.floor(paramF) : Math.round(paramF);
        if (GLCommands.validateFog(privateState,pnameEnum,paramI)) {
            // Only the mode is mirrored as the rounded int; density, 2916 and 2915 keep the float.
            if (pnameEnum==2917) {
                c_2729.f_2242.f_10603=paramI;
            } else if (pnameEnum==2914) {
                c_2729.f_2242.f_3124=paramF;
            } else if (pnameEnum==2916) {
                c_2729.f_2242.f_8473=paramF;
            } else if (pnameEnum==2915) {
                c_2729.f_2242.f_4788=paramF;
            }
            CommandBuffer commandBuffer=privateState.glContext;
            // 8 bytes: the pname int, then the float value.
            ByteBuffer out=GLDispatch.beginCommand(commandBuffer,GLCommand.GL11_FOG_F,8);
            out.putInt(pnameEnum);
            out.putFloat(paramF);
            CommandBuffer.commit(commandBuffer);
        }
    }

}
