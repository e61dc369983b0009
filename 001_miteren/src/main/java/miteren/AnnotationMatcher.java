package miteren;

import java.lang.annotation.Annotation;

/**
 * Checks a config value against the constraint annotation on its field.
 */
public interface AnnotationMatcher
{
	boolean isValid(Annotation annotation, Object value);
}
