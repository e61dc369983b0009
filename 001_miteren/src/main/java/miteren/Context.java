package miteren;

/**
 * Iterator over a ValueSource that also keeps the source in source2.
 */
public class Context extends ValueIterator2 {
    public final ValueSource source2;
    
    public Context(ValueSource source) {
        this(source, (byte)0);
    }
    
    @Override
    public Object next() {
        return GLStateUtil.nextValue(this);
    }

    private Context(ValueSource source, byte unused) {
        super(source);
        this.source2 = source;
    }
}
