/*
 * GL14 entry points that record commands on the current context's command buffer. multiDrawArrays
 * validates context state and arguments, then writes mode, count and both int arrays into one
 * command and commits it. The blend calls each write their arguments as a single command.
 * setBlendFuncSeparate also stores the four factors in the object held by c_2729.f_11364.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import unnamed.c_1674;
import unnamed.c_2729;

@Internal
public class MultiDrawHelper
{
	public static void multiDrawArrays(int mode, IntBuffer piFirst, IntBuffer piCount)
	{
		ContextState renderState;
		
		// A call inside glBegin..glEnd, or a mode outside 0..9, is recorded as an error on the
		// context and nothing is drawn. Mismatched array lengths throw instead.
		if ((renderState = GLDispatch.currentState()).beginMode != -1)
		{
			GLDispatch.setError(renderState, 1282,
				"glMultiDrawArrays within glBegin..glEnd", new Object[0]);
			return;
		}
		else if (mode < 0 || mode > 9)
		{
			GLDispatch.setError(renderState, 1280, "invalid mode for glMultiDrawArrays: %d", new Object[] {
					Integer.valueOf(mode)
			});
			return;
		}
		else if (piFirst.remaining() > piCount.remaining())
		{
			throw new IllegalArgumentException(
				"piCount has less remaining elements than piFirst");
		}
		else if (piFirst.hasRemaining())
		{
			// State is flushed only when currentList is 0.
			if (renderState.currentList == 0)
			{
				GLDispatch.flushState(renderState, false);
			}
			
			// Without a bound array buffer the arrays would have to be read from client memory.
			if (renderState.vaoId == 0)
			{
				// Throws if any of the three checked capabilities is enabled while its offset is
				// zero. The loop below applies the same test to every texture unit from 0 up to
				// the highest unit.
				if (renderState.vertexBufferOffset == 0 && GLStateUtil.isEnabled(renderState.enabledCaps, 32884)
					|| renderState.colorBufferOffset == 0 && GLStateUtil.isEnabled(renderState.enabledCaps, 32886)
					|| renderState.normalOffset == 0 && GLStateUtil.isEnabled(renderState.enabledCaps, 32885))
				{
					throw new UnsupportedOperationException(
						"glMultiDrawArrays from client memory is not implemented");
				}
				
				int maxTextureUnit = GLDispatch.maxTextureUnit(renderState);
				
				for (int textureUnit = 0; textureUnit <= maxTextureUnit; ++textureUnit)
				{
					TextureState textureState;
					
					if ((textureState = GLDispatch.textureState(renderState, textureUnit)) != null && textureState.coordBufferOffset == 0 && GLStateUtil.isEnabled(textureState.enabledCaps, 32888))
					{
						throw new UnsupportedOperationException(
							"glMultiDrawArrays from client memory is not implemented");
					}
				}
			}
			
			// The command needs 8 bytes for mode and count, plus 8 bytes per draw for one first
			// int and one count int; e.g. 3 draws reserve 8 + 24 = 32 bytes.
			int count = piFirst.remaining();
			ByteBuffer buffer;
			
			CommandBuffer glContext;
			
			(buffer = GLDispatch.beginCommand(
				glContext = renderState.glContext, GLCommand.GL14_MULTI_DRAW_ARRAYS,
				8 + (count << 2 << 1))).putInt(mode);
			buffer.putInt(count);
			
			// Relative get advances the caller's buffer, so each start position is saved and
			// restored afterwards.
			int firstPosition = piFirst.position();
			
			for (int index = 0; index < count; ++index)
			{
				buffer.putInt(piFirst.get());
			}
			
			piFirst.position(firstPosition);
			
			int countPosition = piCount.position();
			
			for (int index = 0; index < count; ++index)
			{
				buffer.putInt(piCount.get());
			}
			
			piCount.position(countPosition);
			// The command is committed only after both arrays have been written in full.
			CommandBuffer.commit(glContext);
		}
	}
	
	public static void setBlendColor(float red, float green, float blue, float alpha)
	{
		GLDispatch.writeCommand(GLDispatch.currentState().glContext,
			GLCommand.GL14_BLEND_COLOR, red, green, blue, alpha);
	}
	
	public static void setBlendEquation(int mode)
	{
		ContextState context = GLDispatch.currentState();
		GLDispatch.writeCommand(context.glContext,
			GLCommand.GL14_BLEND_EQUATION, mode);
	}
	
	public static void setBlendFuncSeparate(int sfactorRGB, int dfactorRGB, int sfactorAlpha, int dfactorAlpha)
	{
		ContextState context = GLDispatch.currentState();
		c_1674 blendState;
		(blendState = c_2729.f_11364).f_1869 = sfactorRGB;
		blendState.f_5988 = dfactorRGB;
		blendState.f_5503 = sfactorAlpha;
		blendState.f_5877 = dfactorAlpha;
		GLDispatch.writeCommand(context.glContext,
			GLCommand.GL14_BLEND_FUNC_SEPARATE, sfactorRGB, dfactorRGB, sfactorAlpha, dfactorAlpha);
	}
}
