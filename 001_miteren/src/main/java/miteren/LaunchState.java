package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import unnamed.c_385;

public final class LaunchState {

   public static final Platform platform;
   static final boolean assertionsOff;
   public static final long timeoutNanos;
   public static final long startTime;
   public static Future pendingTask;


   static {
      startTime = GlUtils.longConstant(55);
      timeoutNanos = GlUtils.longConstant(59);
      platform = GlUtils.detectPlatform();
      // The flag is set only when the boot flag is clear and the configuration disables checks.
      assertionsOff = !BootFlags.assertionsOff && FcBootstrap.instance().config.checksDisabled;
      Object[] gameTypes = new c_385[]{};
      // Called for its side effect of ensuring the bootstrap exists during class initialisation.
      FcBootstrap.instance();
      Arrays.asList(gameTypes);
   }
}
