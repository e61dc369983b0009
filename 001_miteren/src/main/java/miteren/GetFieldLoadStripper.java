/*
 * Deletes a run of instructions from a method. Starting with the instruction just before the first
 * GETFIELD of one particular field, it removes everything up to, but not including, the next
 * ILOAD, and then sets dirty. If no ILOAD follows, the rest of the method is removed and dirty is
 * left unchanged. apply returns false in every case.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

final class GetFieldLoadStripper extends ClassPatch
{
    @Override
    public final boolean apply(final TransformContext ctx, final MethodContext mtd)
    {
    	int state = 0;
    	for (ListIterator it = AsmUtil.listIterator(mtd.instructions); it.hasNext(); )
    	{
    		final Instruction insn = (Instruction) it.next();
    		
    		switch (state)
    		{
    			case 0:
    			{
    				// GETFIELD of the matching field: step back to the instruction before it
    				if (AsmUtil.getOpcode(insn) == Opcodes.GETFIELD
    					&& AsmUtil.matchesField((FieldInsnNode) insn, null, "0ZT%7`-&t2D+!XnpmdfV:N44cnRf>Q-j!CS7[Iw$"))
    				{
    					// After next() returned the GETFIELD, two previous() calls put the cursor
    					// before the instruction that precedes it, so that instruction and then
    					// the GETFIELD are the first ones removed.
    					it.previous();
    					it.previous();
    					++state;
    				}
    				
    				break;
    			}
    			
    			case 1:
    			{
    				// remove everything up to the next ILOAD
    				if (AsmUtil.getOpcode(insn) == Opcodes.ILOAD)
    				{
    					dirty = true;

    					
    					return false;
    				}
    				
    				it.remove();
    				
    				break;
    			}
    		}
    	}
    	
    	return false;
    }
}
