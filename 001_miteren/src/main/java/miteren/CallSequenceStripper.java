/*
 * Rewrites one method's instructions with a five-stage state machine held in mode. It finds an
 * INVOKEVIRTUAL of one fixed method and deletes from the jump before it through a call to a second
 * fixed method, then up to the next ALOAD. It redirects the following call to that second method
 * to MappedNames.redirectTarget with a leading boolean parameter, then deletes onward through a
 * call to a third fixed method. After that only labels, line entries and frames may follow; frames
 * are removed, and anything else sets dirty and ends the scan.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

final class CallSequenceStripper
  extends ClassPatch
{

  @Override
  public final boolean apply(TransformContext tc,MethodContext mc)
  {
    int mode=0; /* 0=detect call sequence-start */

    MethodInstruction insn2;
    
    ListIterator liter=AsmUtil.listIterator(mc.instructions);
    
    Instruction fc1;
    
    while (liter.hasNext())
    {
      fc1=(Instruction)liter.next();
      
      boolean hit=false;
      
      if (mode==0)
      {
        if ((AsmUtil.getOpcode(fc1)==Opcodes.INVOKEVIRTUAL)&&
          (
            AsmUtil.matchesMethod(
              (MethodInstruction)fc1,
              "9hr[#'KehOfE6;N6RWQP2]3<qr'mLqq+F@!8nNb4"
              )
          )
        )
        {
          // The first previous returns fc1 itself and the second returns the instruction before
          // it. The loop needs a jump somewhere earlier, or previous throws
          // NoSuchElementException. Afterwards the next call to next returns that jump, so mode 1
          // starts by removing it.
          liter.previous();
          
          Instruction fc2=(Instruction)liter.previous();
          
          /* Step back to the preceding jump instruction. */
          while (fc2.getType()!=7)
          {
            fc2=(Instruction)liter.previous();
          }
          
          mode++;
        }
      }
      else if(mode==1)
      {
        // Removal comes before the check, so the closing call is deleted as well.
        liter.remove();
        
        hit=true;
        
        if ((fc1.getType()==5)&& /* method call */
          (
            AsmUtil.matchesMethod(
              (MethodInstruction)fc1,
              "2oT&'Q31YgUKBf.u!!ep2;kOdl=wT_?0A;TcY/g5"
              )
          )
        )
        {
          mode++;
        }
      }
      else if(mode==2)
      {
        if (AsmUtil.getOpcode(fc1)==Opcodes.ALOAD)
        {
          /* Keep the first ALOAD. */
          mode++;
        }
        else
        {
          // Everything between that call and the first ALOAD is removed.
          liter.remove();
          
          hit=true;
        }
      }
      else if(mode==3)
      {
        // Nothing is removed in this stage; the kept ALOAD and everything up to this call stay in
        // place.
        if (
          (fc1.getType()==5)&& /* method call */
          (
            AsmUtil.matchesMethod(
              (MethodInstruction)fc1,
              "2oT&'Q31YgUKBf.u!!ep2;kOdl=wT_?0A;TcY/g5"
              )
          )
        )
        {
          String qname=MappedNames.redirectTarget;
          
          int index=qname.lastIndexOf('/');
          
          /* Redirect the call and prepend a boolean parameter. */
          AsmUtil.setOwnerAndName(
            (MethodInstruction)fc1,
            qname.substring(0,index),
            qname.substring(index+1)
            );
            
          insn2=(MethodInstruction)fc1;
          
          // Only the opening parenthesis is replaced: "(I)V" becomes "(ZI)V".
          insn2.desc="(Z"+insn2.desc.substring(1);
          
          mode++;
        }
      }
      else if(mode==4)
      {
        liter.remove();
        
        hit=true;
        
        if ((fc1.getType()==5)&& /* method call */
          (AsmUtil.matchesMethod(
            (MethodInstruction)fc1,
            "O[=r>er=S7bcuBc;l$NvAGR*oA51t*RIfJ2G^c!_"
            ))
          )
        {
          mode++;
        }
      }
      else if(fc1.getType()==14) // FRAME
      {
        liter.remove();
      }
      else
      {
        if ((fc1.getType()!=8)&&
          (fc1.getType()!=15)
          )
        { // neither LABEL nor LINE
          dirty=true;

          break;
        }
      }

      // A removed label would leave local variable ranges pointing at a node no longer in the
      // list, so entries that start or end there are dropped.
      if ((hit)&&(fc1.getType()==8))
      {
        LocalVariableNode insn3;
        
        /* Drop local variable entries bound to a removed label. */
        if (mc.localVariables!=null)
        {
          Iterator litor=mc.localVariables.iterator();
          
          while (litor.hasNext())
          {
            insn3=(LocalVariableNode)litor.next();

            
            if ((insn3.start==fc1)||
              (insn3.end==fc1)
              )
            {
              litor.remove();
            }
          }
        }
      }
    }

    return false;
  }



  public CallSequenceStripper()
  {}

}
