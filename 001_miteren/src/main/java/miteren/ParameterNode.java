package miteren;

/**
 * Name and access flags of a method parameter.
 */
public class ParameterNode
{
	public String name;
	public int access;

	public ParameterNode(final String name, final int access)
	{
		this.name = name;
		this.access = access;
	}

	public void accept(final NodeVisitor visitor)
	{
		visitor.visitParameter(name, access);
	}
}
