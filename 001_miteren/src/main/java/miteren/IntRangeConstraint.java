/*
 * Checks an Integer against a ValueRange annotation: it must lie within min..max inclusive and,
 * when values lists anything, be one of them. For example, min 0, max 10 and values {2,4} accept 4
 * and reject 3 and 12.
 */
package miteren;

import java.lang.annotation.Annotation;

final class IntRangeConstraint implements AnnotationMatcher
{
  @Override
  public final boolean isValid(final Annotation a, 
                               final Object value)
  {
    final ValueRange range = (ValueRange) a;
    
    final int n;

    // null and non-Integer values throw instead of failing the check.
    if (!(value instanceof Integer))
    {
      throw new RuntimeException("invalid type " + (value == null ? "null" : value.
        getClass().getName()) + " for int constraint");
    }

    n = ((Integer) value).intValue();

    if (n < range.min())
    {
      return false;
    }

    if (n > range.max())
    {
      return false;
    }

    if (range.values().length > 0)
    {
      boolean contains = false;

      for (final int i : range.values())
      {
        if (i == n)
        {
          contains = true;
          break;
        }
      }

      if (!contains) return false;
    }

    return true;
  }
  
  public IntRangeConstraint()
  {
  }
}
