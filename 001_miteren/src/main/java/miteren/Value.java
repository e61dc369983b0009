/*
 * Declares a single method that reports an integer size.
 */
package miteren;

public interface Value {
    
    int getSize();

}
