/*
 * Turns the supported source kinds into Integer values: the default is 0, true maps to 1 and false
 * to 0, and int[4] or double-array sources throw RuntimeException. The GL read issues an integer
 * query for the given key on the context's command buffer and returns the submitted query's
 * answer.
 */
package miteren;

final class IntValueConverter extends Coercion {

    @Override
    public final Object defaultValue() {
        return 0;
    }

    @Override
    public final Object boxBoolean(boolean value, Object previous) {
        return value ? 1 : 0;
    }

    @Override
    public final Object fromInt(int value, Object previous) {
        return value;
    }

    public IntValueConverter() {
    }

    @Override
    public final Object fromInt4Array(int v1, int v2, int v3, int v4, Object previous) {
        throw new RuntimeException("can't convert int[4] to int");
    }

    /**
     * Reads the value through an integer query on the GL context.
     */
    @Override
    @Internal
    public final Object readFromBuffer(ContextState context, int value, Object previous) {
        CommandBuffer buffer;
        GLDispatch.beginCommand(buffer = context.glContext, GLCommand.GL11_GET_INTEGER, 8).putInt(value);
        // The submitted query's result is cast to Integer, so the command must produce one.
        return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
    }

    @Override
    public final Object fromDoubleArray(double[] values, int dim, Object previous) {
        throw new RuntimeException("can't convert double[" + values.length + "] to int");
    }
}
