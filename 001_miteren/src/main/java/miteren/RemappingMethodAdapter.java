/*
 * Wraps a NodeVisitor and rewrites the names in each method-body event with its Remapper before
 * handing the event to the superclass call. Descriptors, internal names, signatures, ldc
 * constants, frame values and invokedynamic bootstrap data each go through a matching AsmUtil
 * helper. Every annotation-returning event wraps a non-null result in a RemappingAnnotationAdapter
 * with the same api and remapper. visitMethodInsn and visitLegacyMethodInsn mirror each other on
 * the ASM5 threshold, so at any api level one forwards directly and the other goes through
 * AsmUtil.emitLegacyMethodInsn.
 */
package miteren;

import org.objectweb.asm.Opcodes;

/**
 * A {@link Remapper} adapter to a {@link NodeVisitor}.
 */
public class RemappingMethodAdapter extends NodeVisitor
{

  /**
   * The remapper used to remap the types in the visited class.
   */
  public final Remapper remapper;

  public RemappingMethodAdapter(final NodeVisitor delegate, final Remapper remapper)
  {
    // The two-argument form fixes the api level at Opcodes.ASM7, which is above the ASM5 threshold
    // that the method-call events test.
    this(Opcodes.ASM7, delegate, remapper);
  }

  public RemappingMethodAdapter(final int api, final NodeVisitor delegate, final Remapper remapper)
  {
    super(api, delegate);
    // The same remapper is handed to every RemappingAnnotationAdapter this adapter creates.
    this.remapper = remapper;
  }

  @Override
  public final AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
  {
    AnnotationHandler delegatingVisitor = super.visitAnnotation(AsmUtil.mapInternal(remapper, descriptor), visible);
    // A null handler is returned as null rather than wrapped; a non-null one is wrapped with this
    // adapter's api and remapper.
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);

  }

  @Override
  public final AnnotationHandler visitTypeAnnotation(
      final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
  {
    AnnotationHandler delegatingVisitor = super.visitTypeAnnotation(typeRef, typePath, AsmUtil.mapInternal(remapper, descriptor), visible);
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final AnnotationHandler visitAnnotationDefault()
  {
    // The default value carries no descriptor, so nothing is mapped before the call; only the
    // returned handler is wrapped.
    AnnotationHandler delegatingVisitor = super.visitAnnotationDefault();
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final AnnotationHandler visitParameterAnnotation(
      final int parameter, final String descriptor, final boolean visible)
  {
    AnnotationHandler delegatingVisitor = super.visitParameterAnnotation(parameter, AsmUtil.mapInternal(remapper, descriptor), visible);
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final void visitFrame(
      final int type,
      final int nLocal,
      final Object[] local,
      final int nStack,
      final Object[] stack)
  {
    // Locals and stack entries are mapped separately, each limited by its own count, and this
    // adapter is passed to the helper rather than only the remapper.
    super.visitFrame(
        type,
        nLocal,
        AsmUtil.remapFrameValues(this, nLocal, local),
        nStack,
        AsmUtil.remapFrameValues(this, nStack, stack));
  }

  @Override
  public final void visitFieldInsn(
      final int opcode, final String owner, final String name, final String descriptor)
  {
    // mapFieldName gets the original owner, not the mapped one, because the field is looked up
    // under the name it had before remapping.
    super.visitFieldInsn(
        opcode,
        AsmUtil.remapInternalName(remapper, owner),
        remapper.mapFieldName(owner, name),
        AsmUtil.mapInternal(remapper, descriptor));
  }

  @Override
  public final void visitMethodInsn(
      final int opcodeAndSource,
      final String owner,
      final String name,
      final String descriptor,
      final boolean isInterface)
  {
    // Below ASM5 the call is forwarded unchanged; from that level on it is routed through
    // emitLegacyMethodInsn.
    if (api < Opcodes.ASM5)
    {
      super.visitMethodInsn(opcodeAndSource, owner, name, descriptor, isInterface);
      
      return;
    }
    
    // This point is reached only at ASM5 or above.
    AsmUtil.emitLegacyMethodInsn(this, opcodeAndSource, owner, name, descriptor, isInterface);
  }
  
  @Override
  public final void visitLegacyMethodInsn(
      final int opcodeAndSource,
      final String owner,
      final String name,
      final String descriptor)
  {
    // This mirrors visitMethodInsn. At ASM5 and above the legacy call is forwarded as is;
    // below that, isInterface is derived from the invokeinterface opcode.
    if (api >= Opcodes.ASM5)
    {
      super.visitLegacyMethodInsn(opcodeAndSource, owner, name, descriptor);
      
      return;
    }
    
    // invokeinterface
    final boolean isInterface = opcodeAndSource == 185;
    
    // isInterface is true only for opcode 185; any other opcode gives false.
    AsmUtil.emitLegacyMethodInsn(this, opcodeAndSource, owner, name, descriptor, isInterface);
  }

  @Override
  public void visitInvokeDynamicInsn(
      final String name,
      final String descriptor,
      final MemberRef bootstrapMethodHandle,
      final Object... bootstrapMethodArguments)
  {
    // Map bootstrap method arguments.
    Object[] remappedBootstrapMethodArguments = new Object[bootstrapMethodArguments.length];
    
    // The copy has the same length and order as the input, so an empty argument array gives an
    // empty copy.
    for (int i = 0; i < bootstrapMethodArguments.length; ++i)
    {
      remappedBootstrapMethodArguments[i] =
          AsmUtil.mapValue(remapper, bootstrapMethodArguments[i]);
    }

    // Unlike the descriptor and the handle, the name goes through AsmUtil.indyName without the
    // remapper.
    String remappedName = AsmUtil.indyName(name);
    
    // The handle goes through the same mapValue as the arguments and is cast back to MemberRef.
    super.visitInvokeDynamicInsn(
        remappedName,
        AsmUtil.mapInternal(remapper, descriptor),
        (MemberRef) AsmUtil.mapValue(remapper, bootstrapMethodHandle),
        remappedBootstrapMethodArguments);
  }

  @Override
  public final AnnotationHandler visitInsnAnnotation(
      final int typeRef,
      final MaskedBytes typePath,
      final String descriptor,
      final boolean visible)
  {
    AnnotationHandler delegatingVisitor = 
        super.visitInsnAnnotation(typeRef, 
                                  typePath, 
                                  AsmUtil.mapInternal(remapper, descriptor),
                                  visible);
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final AnnotationHandler visitTryCatchAnnotation(
      final int typeRef,
      final MaskedBytes typePath,
      final String descriptor,
      final boolean visible)
  {
    AnnotationHandler delegatingVisitor = 
        super.visitTryCatchAnnotation(typeRef, 
                                      typePath, 
                                      AsmUtil.mapInternal(remapper, descriptor),
                                      visible);
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final AnnotationHandler visitLocalVariableAnnotation(
      final int typeRef,
      final MaskedBytes typePath,
      final GraphNode[] start,
      final GraphNode[] end,
      final int[] index,
      final String descriptor,
      final boolean visible)
  {
    // The start, end and index arrays are forwarded unchanged; only the descriptor is mapped
    // before the handler is wrapped.
    final AnnotationHandler delegatingVisitor = 
        super.visitLocalVariableAnnotation(typeRef, 
                                           typePath, 
                                           start, 
                                           end,
                                           index,
                                           AsmUtil.mapInternal(remapper, descriptor),
                                           visible);
    
    return delegatingVisitor == null ? delegatingVisitor : new RemappingAnnotationAdapter(api, delegatingVisitor, remapper);
  }

  @Override
  public final void visitTypeInsn(final int opcode, final String type)
  {
    // The operand is an internal name rather than a descriptor, so it goes through
    // remapInternalName instead of mapInternal.
    super.visitTypeInsn(opcode, AsmUtil.remapInternalName(remapper, type));
  }

  @Override
  public final void visitLdcInsn(final Object value)
  {
    // Every ldc constant goes through mapValue, whatever its type.
    super.visitLdcInsn(AsmUtil.mapValue(remapper, value));
  }

  @Override
  public final void visitMultiANewArrayInsn(final String descriptor, final int numDimensions)
  {
    // Only the descriptor is mapped; the dimension count is forwarded unchanged.
    super.visitMultiANewArrayInsn(AsmUtil.mapInternal(remapper, descriptor), numDimensions);
  }

  @Override
  public final void visitLocalVariable(
      final String name,
      final String descriptor,
      final String signature,
      final GraphNode start,
      final GraphNode end,
      final int index)
  {
    // The variable's name, labels and slot index pass unchanged; the descriptor and the signature
    // are mapped by different helpers.
    super.visitLocalVariable(
        name,
        AsmUtil.mapInternal(remapper, descriptor),
        AsmUtil.remapSignature(remapper, signature, true),
        start,
        end,
        index);
  }

  @Override
  public final void visitTryCatchBlock(
      final GraphNode start, final GraphNode end, final GraphNode handler, final String type)
  {
    // A null type, which catches every exception, is forwarded as null without calling the
    // remapper.
    super.visitTryCatchBlock(
        start, end, handler, type == null ? null : AsmUtil.remapInternalName(remapper, type));
  }
}
