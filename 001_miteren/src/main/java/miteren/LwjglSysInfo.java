/*
 * Static pass-throughs to LWJGL's Sys for the current time, the library version and the timer
 * resolution.
 */
package miteren;

import org.lwjgl.Sys;

@Internal public class LwjglSysInfo {

  public static long getTime() {
    return Sys.getTime();
  }

  public static String getVersion() {
    return Sys.getVersion();
  }

  public static long getTimerResolution() {
    return Sys.getTimerResolution();
  }

}
