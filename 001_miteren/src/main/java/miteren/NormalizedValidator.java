/*
 * Accepts only Float or Double values in the closed range 0 to 1. For example, 0.0 and 1.0 pass,
 * while 1.01, -0.5 and NaN return false because their comparisons fail. Any other type, null
 * included, throws a RuntimeException that names the type.
 */
package miteren;

import java.lang.annotation.Annotation;

final class NormalizedValidator implements AnnotationMatcher {
	public NormalizedValidator() {
	}

	@Override
	public final boolean isValid(Annotation annotation, Object value) {
		double num;
		if (value instanceof Float || value instanceof Double) {
			if ((num = ((Number) value).doubleValue()) >= 0.0 && num <= 1.0) {
				return true;
			}
		} else {
			throw new RuntimeException("invalid type "
					+ (value == null ? "null" : value.getClass().getName())
					+ " for normalized constraint");
		}

		return false;
	}
}
