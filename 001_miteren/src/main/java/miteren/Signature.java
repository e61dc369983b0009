/*
 * Holds a named signature made of item and param lists. Equality and the hash depend only on those
 * two lists, never on name, label or flags.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class Signature
{
	public final String name;
	public final List items = new ArrayList();
	public final List params = new ArrayList();
	public String label;
	public int flags;

	public @Override boolean equals(final Object obj)
	{
		// A null argument throws NullPointerException here. A subclass instance never compares
		// equal because the class must be exactly Signature.
		if (obj.getClass() == Signature.class)
		{
			final Signature o = (Signature) obj;
			return this.items.size() == o.items.size() && this.params.size() == o.params.size() && this.items.equals(o.items) && this.params.equals(o.params);
		}
		return false;
	}

	@Override public int hashCode()
	{
		return 31 * this.items.hashCode() + this.params.hashCode();
	}

	public Signature(final String label)
	{
		this.name = label;
	}

	public Signature()
	{
		this.name = null;
	}

	@Override public String toString()
	{
		// Only the name is shown. A Signature built with "run" prints [run], and the no-argument
		// one prints [null].
		return new StringBuilder("[").append(this.name).append("]").toString();
	};
}
