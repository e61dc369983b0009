/*
 * c_1104 subclass backed by BakedModelState and GlUtils. Lookups, puts and contains checks go to
 * BakedModelState with keys cast to c_1894, iteration walks an unmodifiable view of
 * GlUtils.getValues(), and m_7436 wraps this registry in a ProxySet.
 */
package miteren;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import unnamed.c_1104;
import unnamed.c_1894;
import unnamed.c_287;

final class ReadOnlyRegistry extends c_1104
{
	private Collection values;
	public final Set keySet;
	
	public ReadOnlyRegistry()
	{
		this.keySet = Collections.unmodifiableSet(GlUtils.getKeys());
		this.values = Collections.unmodifiableCollection(GlUtils.getValues());
	}

	@Override
	public final Object m_3981(final Object keyObj)
	{
		// A key that is not a c_1894 throws ClassCastException.
		return BakedModelState.getBakedModel((c_1894) keyObj);
	}

	@Override
	public final Object m_8617(final Random rand)
	{
		return BakedModelState.unsupportedBake();
	}

	@Override
	public final void m_5095(final Object keyObj, final Object value)
	{
		BakedModelState.putBakedModel((c_1894) keyObj, (c_287) value);
	}

	@Override
	public final Iterator iterator()
	{
		return this.values.iterator();
	}

	@Override
	public final Set m_7436()
	{
		return new ProxySet(this);
	}

	@Override
	public final boolean m_4620(Object key)
	{
		return BakedModelState.containsResource(this, (c_1894) key);
	}
}
