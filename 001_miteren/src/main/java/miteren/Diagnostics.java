/*
 * Empty class with no fields, methods or state.
 */
package miteren;

public class Diagnostics
{
}
