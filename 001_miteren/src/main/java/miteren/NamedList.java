/*
 * Mutable pair of a name and a list of items, stored as given.
 */
package miteren;

import java.util.List;

public class NamedList {
    public NamedList(String name, List items) {
        this.name = name;
        this.items = items;
    }

    public String name;

    public List items;
}
