/*
 * Walks an OpenHashMap, handing each next call to AsmUtil.nextObject.
 */
package miteren;

public class ObjectIterator extends OpenHashMapIterator
{
	public ObjectIterator(OpenHashMap source)
	{
		super(source);
	}
	
	@Override
	public Object next()
	{
		return AsmUtil.nextObject(this);
	}
}
