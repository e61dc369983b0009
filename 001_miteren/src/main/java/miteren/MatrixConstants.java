/*
 * At class load, fetches two four-value sets from GlUtils.matrixValues, keeping the first two
 * values of each as floats and the last two as doubles. It also allocates one shared 16-float
 * buffer.
 */
package miteren;

import java.nio.FloatBuffer;

final class MatrixConstants {

   public static final FloatBuffer BUFFER = BufferFactory.allocateFloatBuffer(16);
   public static final float floatA1;
   public static final double doubleA2;
   public static final double doubleA3;
   public static final float floatA0;
   public static final float floatB0;
   public static final float floatB1;

   public static final double doubleB3;
   public static final double doubleB2;

   static {
      // Each array must hold at least four entries, or class initialization fails.
      double[] valuesA = GlUtils.matrixValues(false);
      floatA0 = (float)valuesA[0];
      floatA1 = (float)valuesA[1];
      doubleA2 = valuesA[2];
      doubleA3 = valuesA[3];
      double[] valuesB = GlUtils.matrixValues(true);
      floatB0 = (float)valuesB[0];
      floatB1 = (float)valuesB[1];
      doubleB2 = valuesB[2];
      doubleB3 = valuesB[3];
   }
}
