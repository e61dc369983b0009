/*
 * Base for a chain of visitors over a method's contents. Each visit call is passed unchanged to
 * delegate when one is set; with no delegate the call does nothing, and annotation calls return
 * null. The api level, fixed by the constructor, gates newer features: type, local-variable,
 * try-catch and instruction annotations, parameters and invokedynamic throw below ASM5, and
 * visitLdcInsn checks constant kinds. visitMethodInsn and visitLegacyMethodInsn convert between
 * the four- and five-argument call forms, so at each level every method call ends up in one form.
 */
package miteren;

import org.objectweb.asm.Opcodes;

  /**
   * Visitor base that forwards every call to an optional delegate.
   */
public abstract class NodeVisitor
{
  /**
   * Same version check as the two-argument form, with delegate left null.
   */
  public NodeVisitor(int api)
  {
    this(api,null);
  }


  /**
   * Only the four API levels ASM4 to ASM7 are accepted; anything else throws
   * IllegalArgumentException.
   */
  public NodeVisitor(int api,NodeVisitor delegate)
  {
    if (
      (api!=Opcodes.ASM6)&&
      (api!=Opcodes.ASM5)&&
      (api!=Opcodes.ASM4)&&
      (api!=Opcodes.ASM7)
      )
    {
      // The ASMn constants grow with the version, so once this check passes, api<ASM5 means
      // exactly ASM4 and api>=ASM5 means ASM5, ASM6 or ASM7.
      throw new IllegalArgumentException();
    }

    this.api=api;

    this.delegate=delegate;
  }





  /**
   * At ASM5 or above this becomes the five-argument form, with itf true only for
   * INVOKEINTERFACE (185). Below that it forwards unchanged. Neither path calls back into the
   * other, so there is no loop.
   */
  public void visitLegacyMethodInsn(
    int opcode,String owner,String name,
    String descriptor
    )
  {
    if (api>=Opcodes.ASM5)
    {
      // INVOKEVIRTUAL (182) becomes itf false, and INVOKEINTERFACE (185) becomes itf true.
      visitMethodInsn(opcode,owner,name,
        descriptor,
        opcode==185
        );

      return;
    }

    if (delegate!=null)
    {
      // Below ASM5 the delegate receives the legacy form directly, never the five-argument one.
      delegate.visitLegacyMethodInsn(opcode,owner,name,descriptor);
    }
  }





  /**
   * Frame arrays are passed on as received; nLocal and nStack are not checked against their
   * lengths.
   */
  public void visitFrame(
    int type,int nLocal,Object[] local,
    int nStack,Object [] stack
    )
  {
    if (delegate!=null)
    {
      delegate.visitFrame(type,nLocal,local,nStack,stack);
    }
  }





  /**
   * Returns the delegate's handler, or null without a delegate; unlike type annotations, no API
   * level is required.
   */
  public AnnotationHandler visitAnnotation(
    String descriptor,boolean visible
    )
  {
    if (delegate!=null)
    {
      return delegate.visitAnnotation(descriptor,visible);
    }

    return null;
  }





  public AnnotationHandler visitTypeAnnotation(
    int typeRef,MaskedBytes typePath,
    String descriptor,boolean visible
    )
  {
    // Type annotations need ASM5 or above and throw below it, even when there is no
    // delegate.
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      return delegate.visitTypeAnnotation(
        typeRef,typePath,descriptor,visible
        );
    }

    return null;
  }





  public AnnotationHandler visitLocalVariableAnnotation(
    int typeRef,MaskedBytes tp,GraphNode[] start,
    GraphNode[] end,int[] index,String descriptor,
    boolean visible
    )
  {
    // Same rule as the other ASM5 features: the level check comes before the delegate check.
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      return delegate.visitLocalVariableAnnotation(
        typeRef,tp,start,end,index,descriptor,visible
        );
    }

    return null;
  }





  public AnnotationHandler visitTryCatchAnnotation(
    int typeRef,MaskedBytes tp,
    String descriptor,boolean visible
    )
  {
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      return delegate.visitTryCatchAnnotation(
        typeRef,tp,descriptor,visible
        );
    }

    return null;
  }





  public AnnotationHandler visitInsnAnnotation(
    int typeRef,MaskedBytes typePath,
    String descriptor,boolean visible
    )
  {
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      return delegate.visitInsnAnnotation(
        typeRef,typePath,descriptor,visible
        );
    }

    return null;
  }





  /**
   * Attributes pass through at every API level.
   */
  public void visitAttribute(NamedNode attr)
  {
    if (delegate!=null)
    {
      delegate.visitAttribute(attr);
    }
  }



  public void visitCode()
  {
    if (delegate!=null)
    {
      delegate.visitCode();
    }
  }



  public void visitInsn(int opcode)
  {
    if (delegate!=null)
    {
      delegate.visitInsn(opcode);
    }
  }



  /**
   * No version check here, unlike visitParameter below.
   */
  public void visitAnnotableParameterCount(int parameterCount,boolean visible)
  {
    if (delegate!=null)
    {
      delegate.visitAnnotableParameterCount(parameterCount,visible);
    }
  }



  public void visitParameter(String name,int access)
  {
    // Needs ASM5 or above and throws below it, even when there is no delegate.
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      delegate.visitParameter(name,access);
    }
  }



  public void visitIntInsn(int opcode,int operand)
  {
    if (delegate!=null)
    {
      delegate.visitIntInsn(opcode,operand);
    }
  }



  public void visitVarInsn(int opcode,int var)
  {
    if (delegate!=null)
    {
      delegate.visitVarInsn(opcode,var);
    }
  }



  public void visitTypeInsn(int opcode,String type)
  {
    if (delegate!=null)
    {
      delegate.visitTypeInsn(opcode,type);
    }
  }



  public void visitFieldInsn(
    int opcode,
    String owner,
    String name,
    String descriptor
    )
  {
    if (delegate!=null)
    {
      delegate.visitFieldInsn(
        opcode,owner,name,descriptor
        );
    }
  }



  public void visitMethodInsn(
    int opcode,String owner,
    String name,
    String descriptor,
    boolean itf
    )
  {
    // Below ASM5 the interface flag cannot be carried. It must match opcode==185, or the
    // call throws. Otherwise the call is rerouted through the four-argument form.
    if (api<Opcodes.ASM5)
    {
      if (itf!=(opcode==185))
      {
        throw new IllegalArgumentException(
          "INVOKESPECIAL/STATIC on interfaces requires ASM5"
          );
      }

      // At ASM4, INVOKEVIRTUAL (182) with itf false passes and goes out as a legacy call, while
      // INVOKESTATIC with itf true throws.
      visitLegacyMethodInsn(opcode,owner,name,descriptor);

      return;
    }

    if (delegate!=null)
    {
      // At ASM5 and above itf is forwarded untouched, whatever the opcode.
      delegate.visitMethodInsn(
        opcode,owner,name,descriptor,itf
        );
    }
  }



  public void visitInvokeDynamicInsn(
      String name,
      String desc,
      MemberRef bootstrapMethodHandle,
      Object... args
      )
  {
    // invokedynamic needs ASM5 and is checked before the delegate, so an ASM4 visitor throws even
    // with no delegate.
    if (api<Opcodes.ASM5)
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    if (delegate!=null)
    {
      delegate.visitInvokeDynamicInsn(
        name,desc,bootstrapMethodHandle,args
        );
    }
  }



  public void visitJumpInsn(int opcode,GraphNode label)
  {
    if (delegate!=null)
    {
      delegate.visitJumpInsn(opcode,label);
    }
  }



  public void visitLabel(GraphNode label)
  {
    if (delegate!=null)
    {
      delegate.visitLabel(label);
    }
  }



  public void visitLdcInsn(Object cst)
  {
    // Below ASM5, MemberRef constants and Descriptor constants of sort 11 are rejected.
    if (
      (api<Opcodes.ASM5)&&
      (
        (cst instanceof MemberRef)||
        (
          (cst instanceof Descriptor)&&
          (AsmUtil.sortOf((Descriptor)cst)==11)
        )
      )
    )
    {
      throw new UnsupportedOperationException("This feature requires ASM5");
    }

    // DynamicConstantSpec constants need exactly ASM7. Any other accepted level throws.
    if (
      (api!=Opcodes.ASM7)&&
      (cst instanceof DynamicConstantSpec)
      )
    {
      throw new UnsupportedOperationException("This feature requires ASM7");
    }

    if (delegate!=null)
    {
      // Any constant not caught above is forwarded at every level, null included.
      delegate.visitLdcInsn(cst);
    }
  }



  public void visitIincInsn(int var,int increment)
  {
    if (delegate!=null)
    {
      delegate.visitIincInsn(var,increment);
    }
  }



  /**
   * labels is forwarded as the same varargs array; min and max are not checked against its length.
   */
  public void visitTableSwitchInsn(
    int min,
    int max,
    GraphNode dflt,
    GraphNode... labels
    )
  {
    if (delegate!=null)
    {
      delegate.visitTableSwitchInsn(min,max,dflt,labels);
    }
  }



  /**
   * keys and labels are forwarded without checking that their lengths match.
   */
  public void visitLookupSwitchInsn(
    GraphNode dflt,
    int[] keys,
    GraphNode[] labels
    )
  {
    if (delegate!=null)
    {
      delegate.visitLookupSwitchInsn(dflt,keys,labels);
    }
  }



  /**
   * numDimensions is forwarded without a range check.
   */
  public void visitMultiANewArrayInsn(String descriptor,int numDimensions)
  {
    if (delegate!=null)
    {
      delegate.visitMultiANewArrayInsn(descriptor,numDimensions);
    }
  }



  /**
   * The parameter index is not checked against any count given to visitAnnotableParameterCount.
   */
  public AnnotationHandler visitParameterAnnotation(
    int parameter,
    String descriptor,
    boolean visible
    )
  {
    if (delegate!=null)
    {
      return delegate.visitParameterAnnotation(parameter,descriptor,visible);
    }

    return null;
  }



  /**
   * Returns the delegate's default-value handler, or null without a delegate.
   */
  public AnnotationHandler visitAnnotationDefault()
  {
    if (delegate!=null)
    {
      return delegate.visitAnnotationDefault();
    }

    return null;
  }



  /**
   * Labels and type are forwarded as received, null included.
   */
  public void visitTryCatchBlock(
    GraphNode start,
    GraphNode end,
    GraphNode handler,
    String type
    )
  {
    if (delegate!=null)
    {
      delegate.visitTryCatchBlock(start,end,handler,type);
    }
  }



  public void visitLocalVariable(
    String name,
    String descriptor,
    String signature,
    GraphNode start,
    GraphNode end,
    int index
    )
  {
    if (delegate!=null)
    {
      delegate.visitLocalVariable(
        name,descriptor,signature,start,end,index
        );
    }
  }



  public void visitLineNumber(int line,GraphNode start)
  {
    if (delegate!=null)
    {
      delegate.visitLineNumber(line,start);
    }
  }



  /**
   * Reported maxima are forwarded without adjustment.
   */
  public void visitMaxs(int maxStack,int maxLocals)
  {
    if (delegate!=null)
    {
      delegate.visitMaxs(maxStack,maxLocals);
    }
  }



  /**
   * Ends the visit; it is forwarded like every other call, and no state is kept here.
   */
  public void visitEnd()
  {
    if (delegate!=null)
    {
      delegate.visitEnd();
    }
  }





  /**
   * Fixed at construction and read by each version check.
   */
  public final int api;

  /**
   * Public and mutable, so it may be null or swapped at any time; each forwarding method checks it
   * on every call.
   */
  public NodeVisitor delegate;
}
