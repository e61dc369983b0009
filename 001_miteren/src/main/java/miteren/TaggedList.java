/*
 * A mutable holder that pairs a name and an index with a list, which is stored as passed rather
 * than copied.
 */
package miteren;

import java.util.List;

public class TaggedList
{
    public TaggedList(String name, int index, List items)
    {
        this.name = name;
        this.index = index;
        this.items = items;
    }

    public String name;
    public int index;
    public List items;
}
