/*
 * OpenHashMap iterator whose next leaves all the work to AsmUtil.nextObject.
 */
package miteren;

public class ObjectIterator extends HashIterator3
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
