package miteren;

public class TypeAnnotationInfo extends AnnotationInfo
{
  public int access;

  public TypeAnnotationInfo(int access,MaskedBytes owner,String descriptor)
  {
    super(458752,descriptor);

    this.access=access;

    this.owner=owner;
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




  public MaskedBytes owner;
  
  
}
