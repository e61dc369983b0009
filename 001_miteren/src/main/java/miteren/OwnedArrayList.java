/*
 * ArrayList that also sets its owner's annotationDefault to each element passed to add(Object), so
 * the owner holds the element added last; other adding methods are not overridden.
 */
package miteren;

import java.util.ArrayList;

class OwnedArrayList extends ArrayList
{
	private MethodContext owner;
	
	@Override
	public boolean add(Object node)
	{
		this.owner.annotationDefault = node;
		return super.add(node);
	}
	
	public OwnedArrayList(MethodContext ctx)
	{
		super(0);
		this.owner = ctx;
	}
}
