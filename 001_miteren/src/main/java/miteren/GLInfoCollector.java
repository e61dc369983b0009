/*
 * Queries the GL vendor, renderer and version strings into slots 0, 1 and 2 of the shared
 * version-info array.
 */
package miteren;

import org.lwjgl.opengl.GL11;

final class GLInfoCollector
  implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      StateUtil.getVersionInfo()[0]=
        GLCommands.getString(GL11.GL_VENDOR);
      StateUtil.getVersionInfo()[1]=
        GLCommands.getString(GL11.GL_RENDERER);
      StateUtil.getVersionInfo()[2]=
        GLCommands.getString(GL11.GL_VERSION);
    }
    catch(Throwable cause)
    {
      // Any Throwable is logged, not rethrown, so slots filled before the failure keep their new
      // values.
      AsmUtil.logError(
        StateUtil.getLogger(),
        "GL Query exception",
        cause
        );
    }
  }



  public GLInfoCollector()
  {}
}
