/*
 * Global switches: an enum-keyed map over CompatMod and a static enabled flag.
 */
package miteren;

import java.util.EnumMap;
import java.util.Map;

public class FlagRegistry {

   public static final Map featureFlags = new EnumMap(CompatMod.class);


   public static boolean enabled;
}
