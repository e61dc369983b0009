/*
 * Immutable hash key made of an int index and an ObjectPair; two keys are equal only when both are
 * IndexedKey with equal index and equal pair.
 */
package miteren;

class IndexedKey
{
  public final int index;

  public final ObjectPair key;

  
  @Override
  public boolean equals(Object that)
  {
    if (that.getClass()!=IndexedKey.class)
    {
      return false;
    }

    IndexedKey other=(IndexedKey)that;

    if ((index!=other.index)||(!key.equals(other.key)))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Index 2 with a pair hashing to 5 gives 31*2+5 = 67.
    return 31*index+key.hashCode();
  }


  
  @Override
  public String toString()
  {
    return index+": "+key;
  }

  
  public IndexedKey(int index,ObjectPair key)
  {
    this.index=index;

    this.key=key;
  }
}
