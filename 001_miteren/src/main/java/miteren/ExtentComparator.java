/*
 * Orders c_376 objects by the larger of m_5172 and m_1844, largest first, and breaks ties by
 * comparing their m_305 values.
 */
package miteren;

import java.util.Comparator;

import unnamed.c_376;

final class ExtentComparator implements Comparator
{
	public final int compare(final Object o1, final Object o2)
	{
		final c_376 left = (c_376) o1;
		final c_376 right = (c_376) o2;
		final int l0 = right.m_5172();
		final int l1 = right.m_1844();
		final int r0 = left.m_5172();
		final int r1 = left.m_1844();
		// Taking right minus left gives descending order; e.g. if left's max is 3 and right's is
		// 5, the result is 2, so left sorts after right.
		final int diff = Math.max(l0, l1) - Math.max(r0, r1);
		if (diff != 0) return diff;
		return left.m_305().compareTo(right.m_305());
	}
	public ExtentComparator()
	{
	}
}
