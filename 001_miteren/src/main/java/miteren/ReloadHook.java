/*
 * Implements c_3040 so that each m_3419 call refreshes GlUtils; the passed manager is not read.
 */
package miteren;

import unnamed.c_2098;
import unnamed.c_3040;

final class ReloadHook implements c_3040
{
	public final void m_3419(final c_2098 manager)
	{
		GlUtils.refresh();
	}
	public ReloadHook()
	{}
}
