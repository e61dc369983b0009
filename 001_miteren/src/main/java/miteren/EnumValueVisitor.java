/*
 * Annotation handler for an enum value of type Side. If the value differs from
 * DeobfMappingMap.getSrgVersion(), it only asks the provider to reload. Otherwise it picks its
 * delegate from the provider using fieldName and hasValue, then forwards the value.
 */
package miteren;

import net.minecraftforge.fml.relauncher.Side;

import org.objectweb.asm.Opcodes;

final class EnumValueVisitor extends AnnotationHandler
{
  @Override
  public final void visitEnum(String name, String descriptor, String value)
  {
    assert name.equals("value") &&
           descriptor.equals('L' + Side.class.getName().replace('.', '/') + ';');
    
    if (!value.equals(DeobfMappingMap.getSrgVersion()))
    {
      provider.reload();
    }
    else
    {
      delegate = provider.findResource(fieldName, hasValue);
      super.visitEnum(name, descriptor, value);
    }
  }
  
  public boolean hasValue;
  public String fieldName;
  
  public EnumValueVisitor(final ResourceProvider delegate)
  {
    super(Opcodes.ASM6);
    this.provider = delegate;
  }
  
  private ResourceProvider provider;
  
  @Override
  public final void visitEnd()
  {
    // fieldName is cleared before forwarding, and delegate only after, so the end event still
    // reaches the chosen delegate.
    fieldName = null;
    super.visitEnd();
    delegate = null;
  }
}
