/*
 * Static wrappers over LWJGL's GLU utilities. The error-string, projection, look-at and
 * perspective calls pass straight to the library. build2DMipmaps instead checks its input, copies
 * the whole image into one command on the current context's command buffer, and waits for that
 * command's integer result.
 */
package miteren;

import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Project;
import org.lwjgl.util.glu.Util;

@Internal
public class GLUHelper
{
	public static String errorString(int errorCode)
	{
		return GLU.gluErrorString(errorCode);
	}

	public static boolean project(
		float objX,
		float objY,
		float objZ,
		FloatBuffer model,
		FloatBuffer proj,
		IntBuffer view,
		FloatBuffer win_pos)
	{
		return Project.gluProject(objX, objY, objZ, model, proj,
			view, win_pos);
	}
	
	public static void lookAt(
		float eyeX,
		float eyeY,
		float eyeZ,
		float centerX,
		float centerY,
		float centerZ,
		float upX,
		float upY,
		float upZ)
	{
		Project.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ,
			upX, upY, upZ);
	}
	
	public static boolean unProject(
		float winx,
		float winy,
		float winz,
		FloatBuffer modelMatrix,
		FloatBuffer projMatrix,
		IntBuffer viewport,
		FloatBuffer objPos)
	{
		return Project.gluUnProject(winx, winy, winz,
			modelMatrix, projMatrix, viewport, objPos);
	}
	
	public static void perspective(float fovy, float aspect, float zNear, float zFar)
	{
		Project.gluPerspective(fovy, aspect, zNear, zFar);
	}
	
	// Returns 100904 when called between glBegin and glEnd, 100901 for a non-positive size.
	public static int build2DMipmaps(int target, int components, int width, int height, int format, int type, ByteBuffer data)
	{
		if (width > 0 && height > 0)
		{
			int size;
			// The needed byte count is width × height × bytes per pixel, where bytes per pixel
			// comes from the library's bytesPerPixel called by reflection; e.g. a 4×2 image at 4
			// bytes per pixel needs 32 bytes remaining in data.
			if (data.remaining() < (size = width * height * ((Integer)AsmUtil.invoke(bytesPerPixelMethod, new Object[] {
					Integer.valueOf(format), Integer.valueOf(type)
			})).intValue()))
			{
				throw new BufferUnderflowException();
			}
			else
			{
				ContextState context;

				// Any beginMode other than -1 counts as inside glBegin..glEnd, so the error is
				// recorded on the context and no command is written.
				if ((context = GLDispatch.currentState()).beginMode != -1)
				{
					GLDispatch.setError(context, 1282,
						"gluBuild2DMipmaps within glBegin..glEnd", new Object[0]);
					return 100904;
				}
				else
				{
					CommandBuffer glContext;

					ByteBuffer buffer;
					(buffer = GLDispatch.beginCommand(glContext = GLDispatch.currentState().glContext,
						GLCommand.GLU_BUILD_2D_MIPMAPS, 28 + size + 4)).putInt(target);
					buffer.putInt(components);
					buffer.putInt(width);
					buffer.putInt(height);
					buffer.putInt(format);
					buffer.putInt(type);
					buffer.putInt(size);
					int position = data.position();
					int limit = data.limit();
					// The limit is narrowed so that put copies exactly size bytes. The position
					// and limit are then restored, so the caller's buffer ends as it began.
					data.limit(data.position() + size);
					buffer.put(data);
					data.position(position);
					data.limit(limit);
					// Submits the command buffer and waits through GLDispatch; the Integer that
					// comes back is the returned status code.
					return ((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(glContext))).intValue();
				}
			}
		}
		else
		{
			return 100901;
		}
	}
	
	/**
	 * Resolved once in the static block below; build2DMipmaps uses it to get bytes per pixel.
	 */
	private static final Method bytesPerPixelMethod;

	static
	{
		bytesPerPixelMethod = AsmUtil.findMethod(Util.class, "bytesPerPixel", new Class[] {
				Integer.TYPE, Integer.TYPE
		});
	}
}
