/*
 * Single-method contract that turns one name into its mapped name.
 */
package miteren;

public interface NameMapper
{
    String map(String name);
}
