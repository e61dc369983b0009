/*
 * Holds one stack map frame as an instruction node with opcode -1, keeping its locals and stack as
 * lists whose filled parts depend on frameType. The array constructor builds those lists for each
 * frame type. accept replays them through visitFrame with matching counts, and clone copies them
 * while remapping labels.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stack map frame node: its type, its locals and its stack entries.
 */
public class FrameNode extends Instruction
{
	public int frameType;
	
	/**
	 * Types -1 and 0 fill both local and stack, types 1 and 2 only local, type 4 only stack, and
	 * type 3 neither.
	 */
	public List local;
	
	private List stack;
	
	public FrameNode()
	{
		// Frame nodes carry opcode -1; the frame kind is kept in frameType.
		super(-1);
	}
	
	@Override
	public final Instruction clone(Map map)
	{
		FrameNode copy = new FrameNode();
		
		copy.frameType = this.frameType;
		
		// Each list is rebuilt so the copy shares none with this node; LabelNode entries become
		// their value in map.
		if (this.local != null)
		{
			copy.local = new ArrayList();
			
			for (int i = 0, size = this.local.size(); i < size; i++)
			{
				Object o = this.local.get(i);
				
				if (o instanceof LabelNode)
				{
					o = map.get((LabelNode)o);
				}
				
				copy.local.add(o);
			}
		}
		
		if (this.stack != null)
		{
			copy.stack = new ArrayList();
			
			for (int j = 0, size = this.stack.size(); j < size; j++)
			{
				Object o = this.stack.get(j);
				
				if (o instanceof LabelNode)
				{
					o = map.get((LabelNode)o);
				}
				
				copy.stack.add(o);
			}
		}
		
		return copy;
	}
	
	@Override
	public final int getType()
	{
		return 14;
	}
	
	@Override
	public final void accept(NodeVisitor classVisitor)
	{
		switch (this.frameType)
		{
		case -1:
		case 0:
			classVisitor.visitFrame(this.frameType, this.local
				.size(), AsmUtil.listToArray(this.local), this.stack.size(),
				AsmUtil.listToArray(this.stack));
			break;
		
		case 1:
			classVisitor.visitFrame(this.frameType, this.local
				.size(), AsmUtil.listToArray(this.local), 0, (Object[])null);
			break;
		
		// A chop frame passes only local.size() as the number of removed locals.
		case 2:
			classVisitor.visitFrame(this.frameType, this.local
				.size(), (Object[])null, 0, (Object[])null);
			break;
		
		case 3:
			classVisitor.visitFrame(this.frameType, 0, (Object[])null, 0, (Object[])null);
			break;
		
		case 4:
			// Exactly one stack entry is reported, matching the single entry the constructor keeps
			// for this type.
			classVisitor.visitFrame(this.frameType, 0, (Object[])null, 1,
				AsmUtil.listToArray(this.stack));
			break;
		
		default:
			throw new IllegalArgumentException();
		}
	}
	
	public FrameNode(int type, int local, Object[] stack, int nStack, Object[] stackData)
	{
		super(-1);
		this.frameType = type;
		
		switch (type)
		{
		case -1:
		case 0:
			// The third argument, named stack, supplies the locals, while nStack and stackData
			// supply the stack.
			this.local = AsmUtil.arrayToList(local, stack);
			this.stack = AsmUtil.arrayToList(nStack, stackData);
			break;
		
		case 1:
			this.local = AsmUtil.arrayToList(local, stack);
			break;
		
		case 2:
			this.local = AsmUtil.newList(local);
			break;
		
		case 3:
			break;
		
		case 4:
			// Only the first element of stackData is kept, and nStack is not read for this type.
			this.stack = AsmUtil.arrayToList(1, stackData);
			break;
		
		default:
			throw new IllegalArgumentException();
		}
	}
}
