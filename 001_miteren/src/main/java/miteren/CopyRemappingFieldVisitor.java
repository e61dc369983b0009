/*
 * Wraps a field visitor so that each annotation descriptor is first remapped with the mapper and
 * owner taken from the given class visitor, then forwarded to the delegate.
 */
package miteren;

import org.objectweb.asm.Opcodes;

class CopyRemappingFieldVisitor extends FieldEventVisitor
{
  private CopyRemappingClassVisitor mapping;
  
  public CopyRemappingFieldVisitor(final CopyRemappingClassVisitor mapping, FieldEventVisitor delegate)
  {
    super(Opcodes.ASM6, delegate);
    this.mapping = mapping;
  }
  
  @Override
  public final AnnotationHandler visitAnnotation(String descriptor, 
                                                  boolean visible)
  {
    return super.visitAnnotation(GLStateUtil.remapDesc(mapping.mapper, descriptor, mapping.owner), visible);
  }
}
