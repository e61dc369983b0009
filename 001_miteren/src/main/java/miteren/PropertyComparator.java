/*
 * Holds shared statics: two comparators, a cache map in a volatile field so a newly assigned map
 * is seen by every thread, and whether assertions are off for this class.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public class PropertyComparator {
   public static final Comparator keyComparator = new LengthComparator();
   public static final Comparator valueComparator = new ValueComparator();
   public static volatile Map cache = new IdentityObjectMap(1, (byte)0);
   static final boolean assertionsOff = !PropertyComparator.class.desiredAssertionStatus();
}
