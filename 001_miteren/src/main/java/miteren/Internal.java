package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the mod's own internals, types and methods; kept in the class files only.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Internal
{
}
