/*
 * Annotation visitor built on API level 458752 that also records an access value and an owning
 * MaskedBytes.
 */
package miteren;

public class AnnotatedVisitor extends AnnotationCollector2
{
  public int access;

  public AnnotatedVisitor(int access,MaskedBytes owner,String descriptor)
  {
    super(458752,descriptor);

    this.access=access;

    this.owner=owner;
  }


  public AnnotatedVisitor(int access,MaskedBytes owner,String descriptor,byte marker)
  {
    this(access,owner,descriptor);

    // The marker byte only selects this overload. It rejects any subclass instance, but only after
    // the fields have been set.
    if (getClass()!=AnnotatedVisitor.class)
    {
      throw new IllegalStateException();
    }
  }




  public MaskedBytes owner;
  
  
}
