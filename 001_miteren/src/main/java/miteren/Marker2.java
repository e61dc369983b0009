/*
 * Empty class carrying only the Internal annotation; it has no behavior.
 */
package miteren;

@Internal
public class Marker2 { }
