package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the mod's own LWJGL access points: the classes that redirected LWJGL calls land on and that
 * call LWJGL themselves (on the GL thread or as pass-throughs), and such members. The redirect of
 * LWJGL calls leaves marked classes and members as they are.
 */
@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR}) public @interface Internal { }
