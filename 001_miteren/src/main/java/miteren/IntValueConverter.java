package miteren;

final class IntValueConverter extends Coercion {

    @Override
    public final Object defaultValue() {
        return 0;
    }

    @Override
    public final Object fromBoolean(boolean value, Object previous) {
        // Booleans map to 1 for true and 0 for false; the previous value is ignored.
        return value ? 1 : 0;
    }

    @Override
    public final Object fromInt(int value, Object previous) {
        return value;
    }

    public IntValueConverter() {
    }

    @Override
    public final Object fromInt4(int v1, int v2, int v3, int v4, Object previous) {
        // Four-component values cannot be narrowed to one int, so this always fails.
        throw new RuntimeException("can't convert int[4] to int");
    }

    /**
     * Reads the value through an integer query on the GL context.
     */
    @Override
    @GlCall
    public final Object fromGlQuery(RenderContext context, int value, Object previous) {
        GlContext buffer;
        // Prepares a glGetInteger call on the context's buffer with an 8-byte argument area and
        // writes the query enum.
        GlCalls.prepare(buffer = context.glContext, GlFunction.GL11_GET_INTEGER, 8).putInt(value);
        return (Integer) GlCalls.result(GlCalls.execute(buffer));
    }

    @Override
    public final Object fromDoubles(double[] values, int dim, Object previous) {
        // Double arrays are never converted, whatever their length.
        throw new RuntimeException("can't convert double[" + values.length + "] to int");
    }
}
