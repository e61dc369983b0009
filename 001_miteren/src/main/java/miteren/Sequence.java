/*
 * Holds a name set once and a private tab width that starts at 8.
 */
package miteren;

public class Sequence {
    public final String name;

    private int tabWidth = 8;

    public Sequence(String name) {
        this.name = name;
    }
}
