/*
 * Holds an annotation entry's name, count and value list; the constructor stores the given list
 * itself, not a copy.
 */
package miteren;

import java.util.List;

public class AnnotationEntry {
   public String name;
   public List values;
   public int count;

   public AnnotationEntry(String name, int count, List values) {
      this.name = name;
      this.count = count;
      this.values = values;
   }
}
