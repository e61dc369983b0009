package miteren;

import org.objectweb.asm.Opcodes;

public class TypeAnnotationInfo extends AnnotationInfo
{
  public int typeRef;

  public TypeAnnotationInfo(int access,MaskedBytes owner,String descriptor)
  {
    super(Opcodes.ASM7,descriptor);

    this.typeRef=access;

    this.typePath=owner;
  }


  /**
   * The marker only selects this overload; subclasses are rejected, so only exact TypeAnnotationInfo
   * instances may use it.
   */
  public TypeAnnotationInfo(int access,MaskedBytes owner,String descriptor,byte marker)
  {
    this(access,owner,descriptor);

    if (getClass()!=TypeAnnotationInfo.class)
    {
      throw new IllegalStateException();
    }
  }




  public MaskedBytes typePath;
  
  
}
