/*
 * A frame of Values: the first offset slots of elements are locals and the rest form the stack,
 * read through AsmUtil helpers.
 */
package miteren;

public class ParameterBag
{
    public Value[] elements;

    public Value extra;

    public int cursor;

    public int offset;

    public String toString()
    {
        final StringBuilder buf = new StringBuilder();

        for (int i = 0; i < AsmUtil.getLocalCount(this); i++)
        {
            buf.append(AsmUtil.getLocal(this, i));
        }

        // A space separates the locals from the stack entries in the text.
        buf.append(' ');

        for (int i = 0; i < AsmUtil.getStackSize(this); i++)
        {
            buf.append(AsmUtil.getStack(this, i).toString());
        }

        return buf.toString();
    }

    public ParameterBag(final ParameterBag other)
    {
        // Recovers the sizes from other's layout; e.g. offset 3 in a 7-slot array gives 3 locals
        // and a stack capacity of 4, then the contents are copied.
        this(other.offset, other.elements.length - other.offset);

        AsmUtil.copyFrame(this, other);
    }

    public ParameterBag(final int locals, final int maxStack)
    {
        elements = new Value[locals + maxStack];
        offset = locals;
    }
}
