package miteren;

import java.util.List;

/**
 * Exception handler of a method: code from start to end is guarded, handler catches type (null
 * catches everything).
 */
public class TryCatchBlock
{
	public LabelNode start;
	public LabelNode end;
	public LabelNode handler;
	public String type;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;

	public TryCatchBlock(final LabelNode start, final LabelNode end, final LabelNode handler, final String type)
	{
		this.start = start;
		this.end = end;
		this.handler = handler;
		this.type = type;
	}

	/**
	 * index is the block's position in the method's list, which its type annotations refer to.
	 */
	public void accept(final NodeVisitor visitor, final int index)
	{
		visitor.visitTryCatchBlock(start.getLabel(), end.getLabel(), handler == null ? null : handler.getLabel(), type);
		for (int v = 0; v < 2; ++v)
		{
			final List annotations = v == 0 ? visibleTypeAnnotations : invisibleTypeAnnotations;
			if (annotations != null)
				for (final TypeAnnotationInfo a : (List<TypeAnnotationInfo>) annotations)
					AsmUtil.acceptAnnotation(a, visitor.visitTryCatchAnnotation(0x42000000 | index << 8, a.typePath, a.descriptor, v == 0));
		}
	}
}
