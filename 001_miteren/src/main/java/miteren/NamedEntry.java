/*
 * Key and value pair with a mutable priority and hint; toString prints key=value.
 */
package miteren;

public class NamedEntry
{
    public String value;

    public int priority;

    public String hint;

    public final String key;

    @Override
    public boolean equals(Object object)
    {
        // Only objects of exactly NamedEntry match, so subclasses never compare equal; priority
        // and hint play no part.
        if (object.getClass() == NamedEntry.class)
        {
            NamedEntry entry = (NamedEntry) object;
            return key.equals(entry.key) && value.equals(entry.value);
        }
        return false;
    }

    public NamedEntry(String key, String value, String hint, int priority)
    {
        this.key = key;
        this.value = value;
        this.hint = hint;
        this.priority = priority;
    }

    @Override
    public String toString()
    {
        return key + "=" + value;
    }
}
