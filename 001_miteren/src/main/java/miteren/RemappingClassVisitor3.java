package miteren;

/**
 * Forwards annotations after mapping their descriptor through the mapper and owner of the mapping
 * object.
 */
class RemappingClassVisitor3 extends RemapperBase
{
  private RemappingClassVisitor2 mapping;
  
  public RemappingClassVisitor3(final RemappingClassVisitor2 mapping, RemapperBase delegate)
  {
    super(393216, delegate);
    this.mapping = mapping;
  }
  
  @Override
  public final DelegatingVisitor2 visitAnnotation(String descriptor, 
                                                  boolean visible)
  {
    return super.visitAnnotation(AsmUtil.mapMethod(mapping.mapper, descriptor, mapping.owner), visible);
  }
}
