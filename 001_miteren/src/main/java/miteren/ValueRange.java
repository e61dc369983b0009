package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Annotation for specifying valid value ranges for numeric fields.
// Can specify min/max range, specific allowed values, or empty (no constraints).
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ValueRange {
    // Minimum allowed value (default: Integer.MIN_VALUE)
    int min() default Integer.MIN_VALUE;
    // Maximum allowed value (default: Integer.MAX_VALUE)
    int max() default Integer.MAX_VALUE;
    // Specific allowed values (alternative to min/max range)
    int[] values() default {};

    // Shared matcher instance
    public AnnotationMatcher EMPTY = new IntRangeConstraint();
}
