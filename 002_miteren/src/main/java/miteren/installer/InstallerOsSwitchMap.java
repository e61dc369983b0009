/*
 * Maps each LoaderUtils ordinal to a case number (Linux 1, Windows 2, MacOs 3, Unknown 4) for
 * switches over the platform. Each store has its own NoSuchFieldError guard, so a constant absent
 * at run time leaves its slot at 0.
 */
package miteren.installer;

import miteren.launch.LoaderUtils;

class InstallerOsSwitchMap {
   public static final int[] $SwitchMap$miteren$launch$LoaderUtils;

   static {
      $SwitchMap$miteren$launch$LoaderUtils = new int[LoaderUtils.values().length];

      try {
         $SwitchMap$miteren$launch$LoaderUtils[LoaderUtils.Linux.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$LoaderUtils[LoaderUtils.Windows.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$LoaderUtils[LoaderUtils.MacOs.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$miteren$launch$LoaderUtils[LoaderUtils.Unknown.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

   }
}
