/*
 * Holds a local-variable type annotation in list form and replays it to a NodeVisitor. The
 * constructor turns the label arrays into lists and boxes each slot index. accept turns the lists
 * back into arrays of graph nodes and ints, then feeds the annotation's own values to the handler
 * that the visitor returns.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Type annotation on a local variable, which lives in the ranges start[i]..end[i] in slot
 * index[i].
 */
public class LocalVariableAnnotationNode extends TypeAnnotationInfo
{
	public List start;
	public List end;
	public List index;

	public LocalVariableAnnotationNode(final int typeRef, final MaskedBytes typePath, final LabelNode[] start, final LabelNode[] end, final int[] index, final String descriptor)
	{
		super(typeRef, typePath, descriptor);
		this.start = AsmUtil.toList(start);
		this.end = AsmUtil.toList(end);
		this.index = new ArrayList(index.length);
		for (final int i : index)
			this.index.add(i);
	}

	public void accept(final NodeVisitor visitor, final boolean visible)
	{
		final GraphNode[] s = new GraphNode[start.size()];
		final GraphNode[] e = new GraphNode[end.size()];
		final int[] i = new int[index.size()];
		// All three lists are read up to start's size, so end and index must hold at least as many
		// entries as start.
		for (int k = 0; k < s.length; ++k)
		{
			s[k] = ((LabelNode) start.get(k)).getLabel();
			e[k] = ((LabelNode) end.get(k)).getLabel();
			i[k] = (Integer) index.get(k);
		}
		AsmUtil.acceptAnnotation(this, visitor.visitLocalVariableAnnotation(typeRef, typePath, s, e, i, descriptor, visible));
	}
}
