package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stack map frame node. frameType holds the frame type, operands the locals and secondaryOperands
 * the stack entries.
 */
public class FrameNode extends Instruction
{
	public int frameType;
	
	public List operands;
	
	private List secondaryOperands;
	
	public FrameNode()
	{
		// Frame nodes carry opcode -1; the frame kind is kept in frameType.
		super(-1);
	}
	
	@Override
	public final Instruction clone(Map map)
	{
		// Label operands are replaced by their copies from map, and other operands are shared. A
		// label absent from map becomes null.
		FrameNode copy = new FrameNode();
		
		copy.frameType = this.frameType;
		
		if (this.operands != null)
		{
			copy.operands = new ArrayList();
			
			for (int i = 0, size = this.operands.size(); i < size; i++)
			{
				Object o = this.operands.get(i);
				
				if (o instanceof LabelNode)
				{
					o = map.get((LabelNode)o);
				}
				
				copy.operands.add(o);
			}
		}
		
		if (this.secondaryOperands != null)
		{
			copy.secondaryOperands = new ArrayList();
			
			for (int j = 0, size = this.secondaryOperands.size(); j < size; j++)
			{
				Object o = this.secondaryOperands.get(j);
				
				if (o instanceof LabelNode)
				{
					o = map.get((LabelNode)o);
				}
				
				copy.secondaryOperands.add(o);
			}
		}
		
		return copy;
	}
	
	@Override
	public final int getType()
	{
		// 14 is the frame node type.
		return 14;
	}
	
	@Override
	public final void accept(NodeVisitor classVisitor)
	{
		switch (this.frameType)
		{
		// Full and expanded frames pass both locals and stack, so both lists must be non-null
		// here.
		case -1:
		case 0:
			classVisitor.visitFrame(this.frameType, this.operands
				.size(), AsmUtil.listToArray(this.operands), this.secondaryOperands.size(),
				AsmUtil.listToArray(this.secondaryOperands));
			break;
		
		case 1:
			classVisitor.visitFrame(this.frameType, this.operands
				.size(), AsmUtil.listToArray(this.operands), 0, (Object[])null);
			break;
		
		// A chop frame passes only operands.size() as the number of removed locals.
		case 2:
			classVisitor.visitFrame(this.frameType, this.operands
				.size(), (Object[])null, 0, (Object[])null);
			break;
		
		case 3:
			classVisitor.visitFrame(this.frameType, 0, (Object[])null, 0, (Object[])null);
			break;
		
		// A same-locals-one-stack frame always has exactly one stack entry.
		case 4:
			classVisitor.visitFrame(this.frameType, 0, (Object[])null, 1,
				AsmUtil.listToArray(this.secondaryOperands));
			break;
		
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Keeps only the lists each frame type uses. The frame types follow ASM: -1 new, 0 full, 1
	 * append, 2 chop, 3 same, 4 same with one stack entry.
	 */
	public FrameNode(int type, int local, Object[] stack, int nStack, Object[] stackData)
	{
		super(-1);
		this.frameType = type;
		
		switch (type)
		{
		case -1:
		case 0:
			this.operands = AsmUtil.arrayToList(local, stack);
			this.secondaryOperands = AsmUtil.arrayToList(nStack, stackData);
			break;
		
		case 1:
			this.operands = AsmUtil.arrayToList(local, stack);
			break;
		
		case 2:
			this.operands = AsmUtil.newList(local);
			break;
		
		case 3:
			break;
		
		case 4:
			// Reads only the first stackData entry; nStack is not used here.
			this.secondaryOperands = AsmUtil.arrayToList(1, stackData);
			break;
		
		default:
			throw new IllegalArgumentException();
		}
	}
}
