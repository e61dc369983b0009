package miteren;

import java.lang.annotation.Annotation;

final class DoubleRangeValidator implements AnnotationMatcher {

   @Override
   public final boolean isValid(Annotation annotation, Object value) {
      DoubleRange range = (DoubleRange)annotation;
      // Only boxed Double values are accepted; null or any other type throws rather than returning
      // false.
      if(!(value instanceof Double)) {
         throw new RuntimeException(new StringBuilder().append("invalid type ").append(value == null?"null":value.getClass().getName()).append(" for double constraint").toString());
      } else {
         double number = ((Double)value).doubleValue();
         // NaN fails neither comparison, so it passes the range check and is rejected only when
         // enabled is set. Both bounds are inclusive.
         return !(number < range.minValue())&& !(number > range.maxValue())&& (!range.enabled()|| !Double.isNaN(number)&& !Double.isInfinite(number));
      }
   }

   public DoubleRangeValidator() {
   }

}
