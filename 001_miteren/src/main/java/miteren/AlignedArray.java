/*
 * Holds an int slot array for a total that must divide evenly into strides, with a reference count
 * that starts at 1.
 */
package miteren;

public class AlignedArray
{
  static final boolean assertionsOff;

  public int[] slots;

  public final int stride;

  public final int total;

  public int refCount;

  {refCount=1;} 

  
  static
  {
    assertionsOff=!AlignedArray.class.desiredAssertionStatus();
  }


  public AlignedArray(int total,int stride)
  {
    // The divisibility check runs only when assertions are enabled: total 12 with stride 4 passes,
    // while total 10 with stride 4 throws.
    if (!assertionsOff)
    {
      if ((total%stride)!=0)
      {
        throw new AssertionError();
      }
    }
    
    slots=new int[]{total,0,0,0,0,0};

    this.total=total;

    this.stride=stride;
  }
}
