package miteren;

import miteren.launch.StringPredicate;

/**
 * The names the launch loader keeps away from the transformers: the core's own classes, which the
 * transformers are made of, so that loading one of them while a class is transformed doesn't run the
 * transformers on it again.
 */
public final class ClassExclusionFilter implements StringPredicate
{
	@Override
	public boolean accepts(String name)
	{
		return name.startsWith("miteren.");
	}
}
