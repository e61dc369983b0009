/*
 * Overrides one visit so that the name, descriptor, bootstrap handle and bootstrap arguments of an
 * invokedynamic are all rewritten before they reach the delegate.
 */
package miteren;

/**
 * Remapping visitor that also remaps invokedynamic call sites
 * through the supplied {@link Remapper}.
 */
final class InvokeDynamicRemapper
  extends RemappingMethodAdapter
{ 
  @Override
  public final void visitInvokeDynamicInsn(
      String name,
      String desc,
      MemberRef bootstrapMethodHandle,
      Object... args
      )
  {
    // Without a delegate the call is dropped before any remapping work.
    if (delegate==null)
    {
      return;
    }

    String newName=name;

    MemberRef bsop;

    // When AsmUtil.resolveBootstrap yields a member, the new name comes from
    // remapper.mapMethodName on that member; otherwise AsmUtil.indyName derives it from the
    // original name.
    if (
      (bsop=AsmUtil.resolveBootstrap(
      name,desc,bootstrapMethodHandle,args
      ))!=null
      )
    {
      newName=remapper.mapMethodName(
        bsop.owner,
        bsop.name,
        bsop.descriptor
        );
    }
    else
    {
      newName=AsmUtil.indyName(newName);
    }

    for(int i=0;i<args.length;i++)
    {
      // Arguments are replaced inside the args array itself, so an array passed by the caller is
      // changed too.
      args[i]=AsmUtil.mapValue(remapper,args[i]);
    }

    delegate.visitInvokeDynamicInsn(
      newName,
      AsmUtil.mapInternal(remapper,desc),
      (MemberRef)AsmUtil.mapValue(remapper,bootstrapMethodHandle),
      args
      );
  }



  public InvokeDynamicRemapper(
    NodeVisitor delegate,
    Remapper remapper
    )
  {
    super(delegate,remapper);
  }



  static final boolean assertionsOff;

  static {
    assertionsOff=!MappingRemapper.class.desiredAssertionStatus();
  }
}
