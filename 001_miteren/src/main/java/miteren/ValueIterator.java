/*
 * Walks an OpenHashMap's values: next advances, then indexes the value array at the current slot.
 */
package miteren;

public class ValueIterator extends OpenHashMapIterator
{
    public ValueIterator(OpenHashMap source)
    {
        super(source);
    }
    
    @Override
    public Object next()
    {
        AsmUtil.advance(this);
        return AsmUtil.valueArray(this.table)[AsmUtil.currentIndex(this)];
    }
}
