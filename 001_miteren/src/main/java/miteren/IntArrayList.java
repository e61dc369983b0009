/*
 * Holds ints in a fixed array in which any slot equal to version counts as empty. Iteration and
 * toString both skip those slots, and neither consults the size field.
 */
package miteren;

import it.unimi.dsi.fastutil.ints.AbstractIntIterator;
import it.unimi.dsi.fastutil.ints.IntIterator;
import java.util.NoSuchElementException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

public final class IntArrayList implements Iterable<Integer>
{
  public final static Random random = new Random();
  public int size;
  public int[] elements;
  public final int initialCapacity;
  public int version;
  
  private IntArrayList(int initialCapacity)
  {
    if (initialCapacity <= 0)
      throw new IllegalArgumentException("initialCapacity has to be" +
                                         " at least 1");
    this.version = 0;
    // The requested count is scaled by 16 before sizing; for example, the default 10 asks
    // capacityFor for 160. The stored initialCapacity is 10 whichever constructor ran.
    initialCapacity <<= 4;
    int arrayCapacity = 
      AsmUtil.tableSize(AsmUtil.capacityFor(initialCapacity, 10));
    this.initialCapacity = 10;
    elements = new int[arrayCapacity];
    if (version != 0) Arrays.fill(elements, version);
  }

  public IntArrayList()
  {
    this(10);
  }

  public IntArrayList(byte marker)
  {
    this(40);
  }
  
  public IntArrayList(final IntArrayList obj)
  {
    this.initialCapacity = obj.initialCapacity;
    this.version = obj.version;
    this.size = obj.size;
    // Arrays.copyOf gives the copy its own array, so later writes to either list stay separate.
    this.elements = Arrays.copyOf(obj.elements, obj.elements.length);
  }
  
  @Override
  public final String toString()
  {
    StringBuilder b = new StringBuilder();
    b.append('[');
    final IntIterator iter = AsmUtil.iteratorOf(this);
    while (iter.hasNext())
    {
      // A separator is added only once something follows the opening bracket.
      if (b.length() > 1) b.append(", ");
      b.append(iter.nextInt());
    }
    b.append(']');
    return b.toString();
  }
  
  @Override
  public final Iterator iterator()
  {
    return AsmUtil.iteratorOf(this);
  }

  /**
   * The ids in slot order; AsmUtil.iteratorOf hands it out.
   */
  static IntIterator newIterator(final IntArrayList set)
  {
    return new AbstractIntIterator()
    {
      private int index = seek(0);

      private int seek(int from)
      {
        // Skips every slot equal to version; for example, elements {0,5,0,7} with version 0 yield
        // 5 and then 7.
        while (from < set.elements.length && set.elements[from] == set.version)
          from++;
        return from;
      }

      @Override
      public boolean hasNext()
      {
        // seek leaves index at the array length once no filled slot remains.
        return index < set.elements.length;
      }

      @Override
      public int nextInt()
      {
        if (!hasNext()) throw new NoSuchElementException();
        int id = set.elements[index];
        index = seek(index + 1);
        return id;
      }
    };
  }
}
