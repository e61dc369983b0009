/*
 * Turns query results and raw values into Boolean objects for a Coercion lookup. readFromBuffer
 * records a GL11_GET_BOOLEAN command and blocks until the query result arrives. Ints map to true
 * when nonzero, and double arrays or four ints are rejected with a RuntimeException.
 */
package miteren;

final class BooleanValueConverter extends Coercion
{
    @Override
    @Internal
    public final Object readFromBuffer(ContextState ctx, int pname, Object type)
    {
        CommandBuffer c = ctx.glContext;
        // The command payload is the queried parameter name, written as one int.
        GLDispatch.beginCommand(c, GLCommand.GL11_GET_BOOLEAN, 8).putInt(pname);
        
        return ((Boolean)GLDispatch.awaitResult(GLDispatch.submitQuery(c)));
    }
    
    @Override
    public final Object defaultValue()
    {
    	return Boolean.FALSE;
    }

    @Override
    public final Object fromDoubleArray(final double[] data, int length, Object fieldType)
    {
        throw new RuntimeException("can't convert double[" + data.length + "] to boolean");
    }

    @Override
    public final Object fromInt(int value, Object fieldType)
    {
        // For example, 0 gives false, and 1 or -1 give true.
        return (value != 0);
    }

    @Override
    public final Object boxBoolean(boolean value, Object fieldType)
    {
        return value;
    }

    @Override
    public final Object fromInt4Array(final int p1, final int p2, final int p3, final int p4, Object fieldType)
    {
        throw new RuntimeException("can't convert int[4] to boolean");
    }
}
