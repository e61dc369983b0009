/*
 * Forwards events to the delegate, rewriting only annotation descriptors through
 * GLStateUtil.remapDesc with the mapping's mapper and owner.
 */
package miteren;

class RemappingClassVisitor3 extends FieldEventVisitor
{
  private RemappingClassVisitor2 mapping;
  
  public RemappingClassVisitor3(final RemappingClassVisitor2 mapping, FieldEventVisitor delegate)
  {
    super(393216, delegate);
    this.mapping = mapping;
  }
  
  @Override
  public final DelegatingVisitor2 visitAnnotation(String descriptor, 
                                                  boolean visible)
  {
    return super.visitAnnotation(GLStateUtil.remapDesc(mapping.mapper, descriptor, mapping.owner), visible);
  }
}
