package miteren;

import java.util.Map;

/**
 * Position in an instruction list that jumps, handlers, line numbers and local variables refer
 * to; it stands for the visitor label value, made on first use.
 */
public class LabelNode extends Instruction
{
	public GraphNode value;

	public LabelNode()
	{
		super(-1);
	}

	public LabelNode(final GraphNode label)
	{
		super(-1);
		this.value = label;
	}

	@Override
	public int getType()
	{
		return 8;
	}

	public GraphNode getLabel()
	{
		if (value == null)
			value = new GraphNode();
		return value;
	}

	@Override
	public void accept(final NodeVisitor visitor)
	{
		visitor.visitLabel(getLabel());
	}

	@Override
	public Instruction clone(final Map labels)
	{
		return (LabelNode) labels.get(this);
	}
}
