/*
 * Runtime-visible field annotation with an enabled switch and double bounds that are unbounded by
 * default.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DoubleRange
{
	boolean enabled() default false;
	double maxValue() default Double.POSITIVE_INFINITY;
	double minValue() default Double.NEGATIVE_INFINITY;
	// Interface fields are implicitly public static final, so every use shares this one validator
	// instance.
	AnnotationMatcher defaultValue = new DoubleRangeValidator();
}
