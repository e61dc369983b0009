/*
 * Bit set stored in 64-bit words, with lastIndex recording a highest index and -1 meaning none.
 */
package miteren;

public class LongBitSet
{
  private static long[] emptyWords;

  public long[] words;

  static final boolean assertionsOff;

  public int lastIndex;

  {lastIndex=-1;}

  
  static {
    assertionsOff=!LongBitSet.class.desiredAssertionStatus();
    emptyWords=new long[0];
  }

  
  public LongBitSet()
  {
    // Every empty instance shares one zero-length array.
    words=emptyWords;
  }


  public LongBitSet(int nBits)
  {
    if (nBits<0)
    {
      throw new IllegalArgumentException("negative size");
    }
    
    // Allocates one word per 64 bits, sized by capacityFor.
    words=new long[AsmUtil.capacityFor(nBits,64)];
  }


  @Override
  public boolean equals(Object param)
  {
    if (param instanceof LongBitSet)
    {
      LongBitSet other=(LongBitSet)param;
      
      if (lastIndex!=other.lastIndex)
      {
        return false;
      }
      
      int idx=AsmUtil.wordIndex(lastIndex);

      int i;

      // Only words up to the one holding lastIndex are compared, so differing words beyond it do
      // not break equality.
      for (i=0;i<=idx;i++)
      {
        if (words[i]!=other.words[i])
        {
          return false;
        }
      }

      return true;
    }

    return false;
  }
  
}
