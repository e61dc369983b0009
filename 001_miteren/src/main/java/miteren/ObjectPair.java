/*
 * Pairs two Object arrays and gives them value equality, hashing by array contents and a printed
 * form built from Descriptor entries.
 */
package miteren;

import java.util.Arrays;

public class ObjectPair
{
	public Object[] values;
	public Object[] keys;

	@Override
	public boolean equals(Object oo)
	{
		// Only objects of exactly this class compare equal, so subclass instances never do.
		if(oo == null || oo.getClass() != ObjectPair.class) return false;
		ObjectPair list = (ObjectPair)oo;
		return Arrays.equals(this.keys, list.keys) && Arrays.equals(this.values, list.values);
	}

	@Override
	public int hashCode()
	{
		// With a keys hash of 1 and a values hash of 2, the result is 31 * 1 + 2 = 33.
		return 31 * Arrays.hashCode(this.keys) + Arrays.hashCode(this.values);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		for(Object o : this.keys)
		{
			// Every element is cast to Descriptor, so an element of any other type throws
			// ClassCastException.
			sb.append(GLStateUtil.describe((Descriptor) o)).append(" ");
		}
		sb.append("| ");
		for(Object o : this.values)
		{
			sb.append(GLStateUtil.describe((Descriptor) o)).append(" ");
		}
		sb.append("]");
		return sb.toString();
	}
}
