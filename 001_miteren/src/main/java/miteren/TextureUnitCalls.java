/*
 * Implements glClientActiveTexture, glActiveTexture and glMultiTexCoord2f against the current
 * ContextState from GLDispatch. Each call first updates the tracked state and then records a
 * command in the context's command buffer. The two unit-selection calls reject units below
 * GL_TEXTURE0 by setting GL_INVALID_ENUM and recording nothing.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import unnamed.c_2729;

@Internal
public class TextureUnitCalls
{
    public static void clientActiveTexture(int texture) {
        ContextState state = GLDispatch.currentState();

        if (texture < GL13.GL_TEXTURE0) {
            GLDispatch.setError(state,
                GL11.GL_INVALID_ENUM, "invalid texture for glClientActiveTexture: %d",
                texture);
        } else {
            GLDispatch.setClientActiveTexture(state, texture);
            GLDispatch.writeCommand(state.glContext,
                GLCommand.GL13_CLIENT_ACTIVE_TEXTURE, texture);
        }
    }

    public static void activeTexture(int texture) {
        ContextState contextState = GLDispatch.currentState();

        if (texture < GL13.GL_TEXTURE0) {
            GLDispatch.setError(contextState,
                GL11.GL_INVALID_ENUM, "invalid texture for glClientActive: %d", texture);
        } else {
            if (contextState.dirtyState != null) {
                // Marks the attached dirty tracker, if there is one, before switching units.
                contextState.dirtyState.dirty =
                    true;
            }

            GLDispatch.setActiveTexture(contextState, texture);
            // Also copies the zero-based unit into c_2729.f_3989; for example, GL_TEXTURE0 + 2
            // stores 2.
            c_2729.f_3989 = texture - GL13.GL_TEXTURE0;
            GLDispatch.writeCommand(contextState.glContext,
                GLCommand.GL13_ACTIVE_TEXTURE, texture);
        }
    }

    public static void multiTexCoord2f(int texture, float s, float t) {
        ContextState contextState = GLDispatch.currentState();
        TextureState ts = GLDispatch.textureStateForUnit(contextState, (texture));
        TexCoordState texCoordState = contextState.dirtyState;

        if (texCoordState != null) {
            // Flags the unit's dirty entry as enabled, using the zero-based unit index.
            GLDispatch.dirtyTextureUnit(texCoordState,
                texture - GL13.GL_TEXTURE0).enabled = true;
        }

        ts.texCoordS = s;
        ts.texCoordT = t;


        // The payload is 12 bytes: the unit as an int, then s and t as floats of 4 bytes each.
        // commit must come after the three puts.
        ByteBuffer buffer = GLDispatch.beginCommand(contextState.glContext,
            GLCommand.GL13_MULTI_TEX_COORD_2F, 12);

        buffer.putInt(texture);
        buffer.putFloat(s);
        buffer.putFloat(t);

        CommandBuffer.commit(contextState.glContext);
    }
}
