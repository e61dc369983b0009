/*
 * Single-method test that decides whether a string is accepted.
 */
package miteren.launch;

public interface StringPredicate {
   boolean accepts(String value);
}
