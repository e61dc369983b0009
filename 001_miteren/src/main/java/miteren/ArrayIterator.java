/*
 * Walks the slots of an OpenHashSet's table and leaves next to subclasses. A nextIndex of -1 means
 * the next occupied slot has not been found yet, so hasNext asks AsmUtil.advance to find it.
 * remove deletes the slot at currentIndex through AsmUtil.removeSlot.
 */
package miteren;

import java.util.Iterator;

public abstract class ArrayIterator
  implements Iterator
{
  public final OpenHashSet array;

  public int currentIndex;

  private static boolean assertionsOff =
    !OpenHashSet.class.desiredAssertionStatus();

  public int nextIndex;

  
  public ArrayIterator(OpenHashSet parent)
  {
    this.array = parent;

    this.currentIndex = -1;

    this.nextIndex = -1;
  }


  @Override
  public boolean hasNext()
  {
    if (nextIndex==-1)
    {
      AsmUtil.advance(this);
    }

    return nextIndex<AsmUtil.tableOf(array).length;
  }



  @Override
  public void remove()
  {
    if (currentIndex == -1)
    {
      throw new IllegalStateException(
        "value already removed, call next first");
    }

    if (!assertionsOff)
    {
      if (AsmUtil.tableOf(array)[currentIndex]==
        AsmUtil.emptyMarker())
      {
        throw new AssertionError();
      }
    }

    int removedIndex=currentIndex;

    AsmUtil.removeSlot(array,removedIndex);

    if (AsmUtil.tableOf(array)[removedIndex]!=
      AsmUtil.emptyMarker()
      )
    {
      currentIndex--;

      AsmUtil.advance(this);
    }

    // Resetting to -1 makes a second remove before next throw IllegalStateException.
    currentIndex = -1;
  }
  
}
