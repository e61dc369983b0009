/*
 * Declares an empty class with no members, marked with the Internal annotation.
 */
package miteren;

@Internal
public class EmptyHolder
{
}
