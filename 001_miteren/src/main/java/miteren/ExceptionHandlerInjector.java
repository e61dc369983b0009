/*
 * Adds code at the start of each exception handler in a method. The code is a static call built by
 * GLStateUtil.invokeStatic from the name miteren/Bridge/reportException and the descriptor
 * (Ljava/lang/Throwable;)V, and it receives the caught exception.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;

class ExceptionHandlerInjector implements ClassTransform
{
  private int count;

  private int baseline;
  
  {baseline=0;}


  @Override
  public final boolean isEnabled()
  {
    return AsmUtil.reachedCount(0,0);
  }

  @Override
  public final void reset()
  {
    count=0;
  }


  @Override
  public final boolean apply(TransformContext tc,MethodContext mc)
  {
    Iterator iterator=mc.tryCatchBlocks.iterator();

    while (iterator.hasNext())
    {
      Instruction handler=((TryCatchBlock)iterator.next()).handler;

      // skip entries without an opcode to reach the first real instruction
      while ((AsmUtil.getOpcode(handler))==-1)
      {
        handler=AsmUtil.getNext(handler);
      }

      // On handler entry the caught exception is the only stack value; DUP copies it, so the void
      // call consumes the copy and the handler still sees the original.
      AsmUtil.insertBefore(mc.instructions,handler,new InsnNode(Opcodes.DUP));
      AsmUtil.insertBefore(mc.instructions,handler,GLStateUtil.invokeStatic(
        "miteren/Bridge/reportException","(Ljava/lang/Throwable;)V"

        ));
    }

    return false;
  }




  public ExceptionHandlerInjector()
  {}

}
