/*
 * Phantom reference that copies the referent's class and toString at creation, because get on a
 * phantom reference always returns null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

class LeakRecord extends PhantomReference
{
	public final Class referencedClass;
	public final String description;

	public LeakRecord(final Object o, final ReferenceQueue referenceQueue)
	{
		super(o, referenceQueue);
		this.referencedClass = o.getClass();
		this.description = o.toString();
	}
}
