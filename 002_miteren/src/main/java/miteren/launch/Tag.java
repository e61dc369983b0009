/*
 * Fixed set of seven labelled tags. The private constructor means no others can exist, so tags can
 * be compared by identity. toString returns the label; for example, Tag.forge prints forge.
 */
package miteren.launch;

public final class Tag {
   public static final Tag fc = new Tag("fc");
   public static final Tag forge;
   public static final Tag library;
   public static final Tag mc;
   public static final Tag runtime;
   public static final Tag missing;
   public static final Tag misc;
   private String label;

   public final String toString() {
      return this.label;
   }

   private Tag(String label) {
      this.label = label;
   }

   static {
      forge = new Tag("forge");
      library = new Tag("library");
      mc = new Tag("mc");
      runtime = new Tag("runtime");
      missing = new Tag("missing");
      misc = new Tag("misc");
   }
}
