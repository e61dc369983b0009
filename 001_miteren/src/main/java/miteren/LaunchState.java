/*
 * Captures launch-wide settings once at class load: the operating-system helper, and a flag that
 * is set only when BootFlags.assertionsOff is false and the loaded config has checksDisabled set.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.LoaderUtils;

import java.util.Arrays;
import java.util.concurrent.Future;

import unnamed.c_385;

public final class LaunchState {

   public static final LoaderUtils platform;
   static final boolean assertionsOff;
   public static Future pendingTask;


   static {
      platform = LoaderUtils.getOperatingSystem();
      assertionsOff = !BootFlags.assertionsOff && FcBootstrap.getConfig().config.checksDisabled;
      Object[] gameTypes = new c_385[]{};
      FcBootstrap.getConfig();
      Arrays.asList(gameTypes);
   }
}
