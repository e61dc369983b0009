/*
 * Multiplies the current matrix by a perspective projection through LWJGL's GLU helper.
 */
package miteren;

import org.lwjgl.util.glu.Project;

@Internal
public class ProjectionUtil
{
  public static void setPerspective(
    float fieldOfViewY,
    float aspectRatio,
    float znear,
    float zfar)
  {
    Project.gluPerspective(
      fieldOfViewY,
      aspectRatio,
      znear,
      zfar
      );
  }
}
