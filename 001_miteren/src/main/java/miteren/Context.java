package miteren;

/**
 * Iterator over an ObjectHashSet that also keeps the source in source2.
 */
public class Context extends ArrayBackedIterator {
    public final ObjectHashSet source2;
    
    public Context(ObjectHashSet source) {
        this(source, (byte)0);
    }
    
    @Override
    public Object next() {
        return AsmUtil.nextMapElement(this);
    }

    private Context(ObjectHashSet source, byte unused) {
        super(source);
        this.source2 = source;
    }
}
