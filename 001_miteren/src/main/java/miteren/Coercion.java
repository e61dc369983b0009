/*
 * Abstract converter that turns several source forms into an Object: a buffer slot, a double
 * array, four ints, one int or a boolean. Each of these takes a fallback value def. Shared
 * instances are kept in static fields, and defaultValue gives null unless a subclass overrides it.
 */
package miteren;

public abstract class Coercion {
	public static final Coercion DOUBLE_ARRAY;

	public static final Coercion OBJECT;

	public abstract Object readFromBuffer(ContextState ctx, int offset, Object def);

	public abstract Object fromDoubleArray(double[] arr, int start, Object def);

	public abstract Object fromInt4Array(int b0, int b1, int b2, int b3, Object def);

	public abstract Object fromInt(int i, Object def);

	public abstract Object boxBoolean(boolean value, Object def);

	public Object defaultValue() {
		return null;
	}

	public static final Coercion PLAIN = new BooleanValueConverter();

	public static final Coercion WIDE = new IntValueConverter();

	public static final Coercion NULLABLE;

	static {
		// Static fields are set in textual order: PLAIN and WIDE by their initializers, and the
		// other three finals in this block.
		DOUBLE_ARRAY = new DoubleArrayCoercion();
		NULLABLE = new NullableCoercion();
		OBJECT = new FloatBufferWriter();
		new DoubleBufferWriter();
	}
}
