/*
 * Rewrites an instance method so that its body forwards the call to the object held in a field of
 * the same class. apply drops the old body, loads this and reads field targetName typed as
 * ownerType, loads every argument from its local slot, then invokes the same name and descriptor
 * on that object and returns the result. The instance keeps only its configuration, and reset does
 * nothing.
 */
package miteren;

import org.objectweb.asm.Opcodes;

class DelegatingMethodInjector implements ClassTransform
{
  private String targetName;
  private boolean isInterface;
  private String ownerType;
  private String pendingName;
  
  @Override
  public final boolean apply(final TransformContext ctx, 
                             final MethodContext method)
  {
    // constructors, initializers and static methods can't delegate
    if (method.name.startsWith("<") ||
        (method.access & 8) != 0)
    {
      throw new IllegalArgumentException();
    }
    
    Descriptor[] args = AsmUtil.argumentDescriptors(method.descriptor);
    Descriptor ret = AsmUtil.parseMethodDescriptor(method.descriptor);
    
    // Handlers and the local variable table belong to the old body, so they are dropped along with
    // its instructions.
    method.tryCatchBlocks.clear();
    method.localVariables = null;
    
    InsnListState insns = method.instructions;
    
    AsmUtil.clearInstructions(insns);
    
    // aload 0, getfield
    GLStateUtil.appendInsn(insns, new VarInsnNode(Opcodes.ALOAD, 0));
    // The receiver for the forwarded call is field targetName, declared on the class being
    // transformed (ctx.name) and typed as ownerType.
    GLStateUtil.appendInsn(insns, new FieldInsnNode(Opcodes.GETFIELD, ctx.name, targetName, 'L' + ownerType + ';'));
    
    // Slot 0 is this. Each argument is loaded with the opcode for its sort, and slot advances by
    // its sizeOf, so after the loop slot is the local count.
    int slot = 1;
    
    for (Descriptor arg : args)
    {
      GLStateUtil.appendInsn(insns, 
                     new VarInsnNode(AsmUtil.loadOpcode(AsmUtil.sortOf(arg)), 
                                        slot));
      
      slot += AsmUtil.sizeOf(arg);
    }
    
    method.maxLocals = slot;
    // The field value takes the place of this on the stack, so the depth before the call is slot.
    // After the call, the return value needs sizeOf(ret).
    method.maxStack = Math.max(slot, AsmUtil.sizeOf(ret));
    
    // invokeinterface or invokevirtual
    GLStateUtil.appendInsn(insns, 
                   new MethodInstruction(isInterface ? 
                                         185 : 
                                         182, 
                                         ownerType, 
                                         method.name, 
                                         method.descriptor, 
                                         isInterface));
    
    GLStateUtil.appendInsn(insns, AsmUtil.returnInsn(AsmUtil.sortOf(ret)));
    
    return false;
  }
  
  @Override
  public final boolean isEnabled()
  {
    return true;
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public String toString()
  {
    return "dm " + targetName;
  }
  
  public DelegatingMethodInjector(final String targetName, final String ownerType)
  {
    this.targetName = targetName;
    this.ownerType = ownerType;
    this.pendingName = null;
    // Nothing in this class clears this flag, so calls are always emitted as invokeinterface (185)
    // with the interface flag set.
    isInterface = true;
  }
}
