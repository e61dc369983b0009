/*
 * Runs the normal frame computation, then copies the frames into a fresh unattached FrameVisitor
 * through AsmUtil and merges that copy back into this visitor.
 */
package miteren;

final class FrameComputingVisitor extends FrameVisitor
{
	public FrameComputingVisitor(GraphNode node)
	{
		super(node);
	}
	
	@Override
	public final void computeFrames(int maxStack, int maxLocals, PoolSymbol member, CodeGenContext cx)
	{
		super.computeFrames(maxStack, maxLocals, member, cx);
		FrameVisitor mv = new FrameVisitor(null);
		AsmUtil.copyFrames(this, cx, mv, 0);
		AsmUtil.mergeFrames(this, mv);
	}
}
