package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import unnamed.c_2729;

@Internal
public class TextureUnitCalls
{
    public static void clientActiveTexture(int texture) {
        ContextState state = GLStateOps.currentContext();

        // Units are given as GL_TEXTURE0 plus an offset. Anything lower is recorded as
        // GL_INVALID_ENUM and no command is sent.
        if (texture < GL13.GL_TEXTURE0) {
            GLStateOps.recordError(state,
                GL11.GL_INVALID_ENUM, "invalid texture for glClientActiveTexture: %d",
                texture);
        } else {
            GLStateOps.setClientActiveTexture(state, texture);
            GLStateOps.writeCommand(state.glContext,
                GLConstants.GL13_CLIENT_ACTIVE_TEXTURE, texture);
        }
    }

    public static void activeTexture(int texture) {
        ContextState contextState = GLStateOps.currentContext();

        if (texture < GL13.GL_TEXTURE0) {
            GLStateOps.recordError(contextState,
                GL11.GL_INVALID_ENUM, "invalid texture for glClientActive: %d", texture);
        } else {
            // Switching units marks the texture coordinate state dirty. This is skipped when no
            // such state exists.
            if (contextState.texCoordState != null) {
                contextState.texCoordState.dirty =
                    true;
            }

            GLStateOps.setActiveTexture(contextState, texture);
            // Stores the zero-based unit. For example, GL_TEXTURE0 + 2 gives 2.
            c_2729.f_3989 = texture - GL13.GL_TEXTURE0;
            GLStateOps.writeCommand(contextState.glContext,
                GLConstants.GL13_ACTIVE_TEXTURE, texture);
        }
    }

    public static void multiTexCoord2f(int texture, float s, float t) {
        ContextState contextState = GLStateOps.currentContext();
        TextureState ts = GLStateOps.textureState(contextState, (texture));
        TexCoordState texCoordState = contextState.texCoordState;

        if (texCoordState != null) {
            // Only the target unit's coordinate slot is marked dirty, using its zero-based index.
            GLStateOps.texCoordUnit(texCoordState,
                texture - GL13.GL_TEXTURE0).dirty = true;
        }

        ts.s = s;
        ts.t = t;


        // The payload is 12 bytes: the unit as an int and two floats of four bytes each. The
        // segment is closed once they are written.
        ByteBuffer buffer = GLStateOps.beginCommand(contextState.glContext,
            GLConstants.GL13_MULTI_TEX_COORD_2F, 12);

        buffer.putInt(texture);
        buffer.putFloat(s);
        buffer.putFloat(t);

        LengthPrefixedBuffer.closeSegment(contextState.glContext);
    }
}
