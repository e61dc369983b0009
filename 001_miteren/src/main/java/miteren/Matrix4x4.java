/*
 * A 4x4 matrix of sixteen doubles, with a tolerant equality test and a multi-line text form.
 */
package miteren;

public class Matrix4x4
{
	public static final double[] IDENTITY;
	public final double[] values;

	static
	{
		Matrix4x4.class.desiredAssertionStatus();
		GLStateUtil.initMatrixSupport();
		IDENTITY = new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	}

	public Matrix4x4()
	{
		super();
		this.values = new double[16];
	}

	@Override
	public boolean equals(final Object o)
	{
		// Also returns false for null.
		if(!(o instanceof Matrix4x4))
		{
			return false;
		}
		if(o == this)
		{
			return true;
		}
		final Matrix4x4 matrix4x4 = (Matrix4x4)o;
		for(int i = 0; i < 16; ++i)
		{
			// Elements count as equal within 0.00001, e.g. 1.0 and 1.000004.
			if(Math.abs(this.values[i] - matrix4x4.values[i]) > 0.00001)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString()
	{
		String s = "m4x4[";
		for(int i = 0; i < 4; ++i)
		{
			s += "\n";
			s += "  ";
			for(int j = 0; j < 4; ++j)
			{
				if(j != 0)
				{
					s += ", ";
				}
				// Row i, column j is read through GLStateUtil.matrixElement; each row goes on its
				// own indented line.
				s += GLStateUtil.matrixElement(this, i, j);
			}
		}
		s += "\n]";
		return s;
	}
}
