package miteren;

/**
 * A constant of a class's constant pool: its index and tag, the owner, name and value it stands
 * for, a long value and an info slot that can change.
 */
abstract class PoolSymbol {
    public final int index;
    public final int tag;

    public final String owner;
    public final String name;
    public final String value;

    public final long data;
    public int info;

    public PoolSymbol(int index, int tag, String owner,
      String name, String value, long data)
    {
        this.index = index;
        this.tag = tag;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.data = data;
    }
}
