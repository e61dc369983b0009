/*
 * A Coercion that produces Float values. Ints are cast, booleans map to 1.0f or 0.0f, and the
 * default is 0.0f. Reading from the GL context blocks on a GL11_GET_FLOAT query. int[4] and
 * double[] inputs throw RuntimeException.
 */
package miteren;

final class FloatValueConverter extends Coercion
{
    public final Object fromInt4Array(final int old, final int value, final int type, final int color, final Object dest)
    {
        throw new RuntimeException("can't convert int[4] to float");
    }

    public final Object defaultValue()
    {
        return 0.0f;
    }

    public final Object fromInt(final int string, final Object s)
    {
        return (float)string;
    }

    @Internal
    public final Object readFromBuffer(final ContextState ctx, final int registry, final Object table)
    {
        final CommandBuffer buf;

        // Writes registry into a GL11_GET_FLOAT command on ctx.glContext, submits it as a query
        // and blocks until the reply arrives, then unboxes it as a Float.
        GLDispatch.beginCommand(buf = ctx.glContext, GLCommand.GL11_GET_FLOAT, 8).putInt(registry);

        return (Float)GLDispatch.awaitResult(GLDispatch.submitQuery(buf));
    }

    public final Object fromDoubleArray(final double[] list, final int str, final Object s)
    {
        throw new RuntimeException(new StringBuilder().append("can't convert double[").append(list.length).append("] to float").toString());
    }

    public final Object boxBoolean(final boolean dst, final Object s)
    {
        return dst ? 1.0f : 0.0f;
    }
}
