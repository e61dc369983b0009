/*
 * Maps c_1774 ordinals to case numbers 1 to 5, and ordinals not listed stay 0. Each assignment
 * catches NoSuchFieldError on its own, so a constant missing at run time skips only its own entry.
 */
package miteren;

import unnamed.c_1774;

// Case numbers for switches over c_1774, indexed by ordinal.
final class TypeSwitchMap
{
	public static final int[] map = new int[c_1774.values().length];

	static
	{
		try
		{
			map[c_1774.f_5337.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			map[c_1774.f_10470.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			map[c_1774.f_10176.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			map[c_1774.f_5763.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			map[c_1774.f_1627.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
