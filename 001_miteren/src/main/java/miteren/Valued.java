/*
 * Contract for objects that expose a size and a single value object.
 */
package miteren;

public interface Valued {
    public int size();

    public Object getValue();
}
