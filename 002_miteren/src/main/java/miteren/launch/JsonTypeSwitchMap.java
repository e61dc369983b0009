/*
 * Maps each JsonType ordinal to a case number (ARRAY 1, BOOLEAN 2, NULL 3, NUMBER 4, OBJECT 5,
 * STRING 6) for switches over JSON value types. Each store has its own NoSuchFieldError guard, so
 * a constant absent at run time leaves its slot at 0.
 */
package miteren.launch;

class JsonTypeSwitchMap {
   public static final int[] $SwitchMap$miteren$launch$JsonType;

   static {
      $SwitchMap$miteren$launch$JsonType = new int[JsonType.values().length];

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.ARRAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.BOOLEAN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.NULL.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.NUMBER.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.OBJECT.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$JsonType[JsonType.STRING.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

   }
}
