package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the mod's own LWJGL access points: the classes that redirected game calls land on, and the
 * members that talk to LWJGL or to the GL thread themselves. The redirect table only maps calls onto
 * marked classes.
 */
@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR}) public @interface Internal { }
