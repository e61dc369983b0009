/*
 * Makes sure a class has a public method with a given name and descriptor. It adds the method, or
 * strips the body of an existing one, and fills the body from a template when one is given.
 * Without a template the method is marked abstract and left empty. isEnabled reports the done
 * flag, which apply sets and reset clears.
 */
package miteren;

import java.util.List;

class MethodDefiner implements ClassTransform
{
  private String name;
  private String descriptor;
  private String template;
  private int access;
  
  private boolean checked;
  private boolean done;
  
  @Override
  public final void reset()
  {
    this.done = false;
  }
  
  @Override
  public final boolean isEnabled()
  {
    return done;
  }
  
  public MethodDefiner(final String name,
                       final String descriptor,
                       final String template)
  {
    this.name = name;
    this.descriptor = descriptor;
    // public
    this.access = 1;
    this.template = template;
    this.checked = false;
  }
  
  @Override
  public final boolean apply(final TransformContext ctx, 
                             final MethodContext method)
  {
    // The descriptor is mapped once and used for both the lookup and any new method. toString
    // still shows the unmapped field.
    final String descriptor = GLStateUtil.mapDescriptor(this.descriptor);
    
    MethodContext target = null;
    
    // The first method matching both name and mapped descriptor is reused. If none matches, target
    // stays null.
    for (final MethodContext candidate : (List<MethodContext>) ctx.methods)
    {
      if (candidate.name.equals(name) && candidate.descriptor.equals(descriptor))
      {
        target = candidate;
        break;
      }
    }
    
    // without a template the method is abstract
    final int methodAccess = template == null ? 
                             access | 0x400 : 
                             access;
    
    if (target == null)
    {
      target = new MethodContext(methodAccess, 
                                 name, 
                                 descriptor, 
                                 null, 
                                 null);
      
      ctx.methods.add(target);
    }
    else
    {
      // An existing method keeps its place in the list but takes the new access flags and an empty
      // body. Its handlers and local variable table are dropped because they referred to the old
      // code.
      target.access = methodAccess;
      
      AsmUtil.clearInstructions(target.instructions);
      target.tryCatchBlocks.clear();
      target.localVariables = null;
    }
    
    int slot = 0;
    
    for (final Descriptor arg : AsmUtil.argumentDescriptors(descriptor))
    {
      slot += AsmUtil.sizeOf(arg);
    }
    
    // non-static methods also hold this
    if ((methodAccess & 8) == 0) slot++;
    
    // maxLocals is the sum of argument sizes plus one for this. For example, an instance method
    // with two arguments whose sizeOf is 1 each gets 3.
    target.maxLocals = slot;

    if (template != null)
    {
      // The template body, built in Always mode, replaces the emptied instruction list.
      AsmUtil.replaceAll(target.instructions, 
                         AsmUtil.buildInjection(ctx,
                                                target,
                                                template,
                                                InjectMode.Always,
                                                false,
                                                true, 
                                                false,
                                                false));
    }
    
    done = true;
    
    return false;
  }
  
  @Override
  public String toString()
  {
    return "am " + name + " " + descriptor;
  }
}
