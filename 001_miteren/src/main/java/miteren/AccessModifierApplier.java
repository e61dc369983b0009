/*
 * Rewrites a method's access flags by applying each configured modifier in array order, so a later
 * visibility entry overrides an earlier one. apply returns false in every case.
 */
package miteren;

class AccessModifierApplier implements ClassTransform
{
	private Modifier[] modifiers;
	public final void reset()
	{}
	public String toString()
	{
		return "chm";
	}
	public final boolean apply(final TransformContext context, final MethodContext s)
	{
		for (final Modifier m : this.modifiers)
			switch (m)
			{
			case Public:
				// Masking with -8 clears the public, private and protected bits (1, 2, 4) before
				// setting one. For example, 10 (private plus static) becomes 8, then 9.
				s.access = (s.access & -8) | 1;
				break;
			case Protected:
				s.access = (s.access & -8) | 4;
				break;
			case Default:
				s.access &= -8;
				break;
			case Private:
				s.access = (s.access & -8) | 2;
				break;
			case Final:
				s.access |= 16;
				break;
			case UnFinal:
				// -17 clears only the final bit (16) and leaves every other flag as it was.
				s.access &= -17;
				break;
			}
		return false;
	}
	public final boolean isEnabled()
	{
		return true;
	}
	public AccessModifierApplier(final Modifier... modifiers)
	{
		this.modifiers = modifiers;
	}
}
