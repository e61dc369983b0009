/*
 * Declares an empty class that carries only the Internal annotation.
 */
package miteren;

@Internal
public class EmptyMarker3 {}
