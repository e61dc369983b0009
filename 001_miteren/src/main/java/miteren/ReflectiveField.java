/*
 * Wraps a Field under a given name and reads it reflectively. get passes the instance straight to
 * Field.get, so static fields take null. The class also carries a slash-separated path constant
 * naming a loader field.
 */
package miteren;

import java.lang.reflect.Field;

public final class ReflectiveField extends FieldHandle {

   public final String name;
   public static final String TRANSFORMER_EXCEPTIONS_PATH = "miteren/launch/MiterenClassLoader/transformerExceptions";


   public final Object get(Object instance) throws IllegalAccessException {
      return ((Field)super.accessible).get(instance);
   }

   public ReflectiveField(Field field, String name) {
      super(field);
      this.name = name;
   }
}
