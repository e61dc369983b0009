/*
 * Holds static frame-timing counters; startTime is read from System.nanoTime once, when the class
 * initializes.
 */
package miteren;

public class Timing {

   public static final long startTime;

   public static long lastFrameTime;
   public static int frameCount;
   public static long totalTime;

   static {
      startTime = System.nanoTime();
   }

   static final boolean assertionsOff
      = !Timing.class.desiredAssertionStatus();
}
