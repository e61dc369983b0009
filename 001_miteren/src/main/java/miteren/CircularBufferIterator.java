/*
 * Walks the three regions of a RingBufferQueue in order, each one a circular array run from head
 * to tail followed by its overflow queue. hasNext positions the cursor, moving phase forward and
 * resetting index and current whenever a region runs out. next reads the slot under the cursor or
 * defers to the overflow iterator. remove shifts later slots down over the last array element
 * returned and pulls that region's tail back, so one remove is allowed after each next.
 */
package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class CircularBufferIterator implements Iterator<Object>
{
  private RingBufferQueue buffer;
  /**
   * Region being read: 0, 1 or 2; it becomes 3 once every region is exhausted.
   */
  private int phase;
  /**
   * Next array slot to read; -1 means the region has not started, and the next hasNext sets it to
   * the region's head.
   */
  private int index;
  private int lastIndex;
  /**
   * Phase of the element last returned by next; -1 when there is nothing to remove.
   */
  private int lastPhase;
  
  private Iterator current;
  
  @Override
  public final Object next()
  {
    if (!hasNext()) throw new NoSuchElementException();
    
    lastPhase = phase;
    
    if (current == null)
    {
      lastIndex = index;
      
      index = StateUtil.nextIndex(index);
      
      if (phase == 0) return StateUtil.getPrimaryBuffer(buffer)[lastIndex];
    
      if (phase == 1) return StateUtil.getSecondaryBuffer(buffer)[lastIndex];
    
      return StateUtil.getTertiaryBuffer(buffer)[lastIndex];
    }
    else
    {
      return current.next();
    }
  }
  
  @Override
  public final boolean hasNext()
  {
    // The update clause runs only when a region has nothing left, so each step to the next region
    // also drops the array cursor and the overflow iterator.
    for (int phase = this.phase; phase < 3; 
         index = -1, current = null, ++phase, this.phase = phase)
    {
      final int start;
      final int end;
      final Queue overflow;
      
      if (phase == 0)
      {
        start = StateUtil.getPrimaryHead(buffer);
        end = StateUtil.getPrimaryTail(buffer);
        overflow = StateUtil.getPrimaryOverflow(buffer);
      }
      else if (phase == 1)
      {
        start = StateUtil.getSecondaryHead(buffer);
        end = StateUtil.getSecondaryTail(buffer);
        overflow = StateUtil.getSecondaryOverflow(buffer);
      }
      else
      {
        assert phase == 2;
        start = StateUtil.getTertiaryHead(buffer);
        end = StateUtil.getTertiaryTail(buffer);
        overflow = StateUtil.getTertiaryOverflow(buffer);
      }
      
      if (index == -1) index = start;
      // A slot remains while the cursor has not met the tail; the tail slot itself is never read.
      if (index != end) return true;

      if (current == null) current = overflow.iterator();

      if (current.hasNext()) return true;
    }
    
    return false;
  }
  
  @Override
  public final void remove()
  {
    if (current == null)
    {
      if (lastPhase == -1) throw new IllegalStateException("remove without next");
      
      final Object[] arr;
      final int start;
      final int end;
      
      if (lastPhase == 0)
      {
        arr = StateUtil.getPrimaryBuffer(buffer);
        start = StateUtil.getPrimaryHead(buffer);
        end = StateUtil.previousIndex(StateUtil.getPrimaryTail(buffer));
        StateUtil.setPrimaryTail(buffer, end);
      }
      else if (lastPhase == 1)
      {
        arr = StateUtil.getSecondaryBuffer(buffer);
        start = StateUtil.getSecondaryHead(buffer);
        end = StateUtil.previousIndex(StateUtil.getSecondaryTail(buffer));
        StateUtil.setSecondaryTail(buffer, end);
      }
      else
      {
        assert lastPhase == 2;
        arr = StateUtil.getTertiaryBuffer(buffer);
        start = StateUtil.getTertiaryHead(buffer);
        end = StateUtil.previousIndex(StateUtil.getTertiaryTail(buffer));
        StateUtil.setTertiaryTail(buffer, end);
      }
      
      final int index = lastIndex;
      
      // start < end means the live run does not wrap; otherwise it runs from start to slot 1023
      // and continues from 0 to end. For example, with head 2 and end 5, removing slot 3 copies
      // slots 4..5 to 3..4 and then clears slot 5.
      if (start < end)
      {
        if (index >= start && index <= end)
        {
          System.arraycopy(arr, index+1, arr, index, end - index);
        }
        else
        {
          throw new ConcurrentModificationException("remove " + index + " " +
            "from [" + start + ".." + end + "]");
        }
      }
      else if (index <= end)
      {
        System.arraycopy(arr, index+1, arr, index, end - index);
      }
      else if (index >= start)
      {
        // the buffer holds 1024 slots and wraps around
        System.arraycopy(arr, index+1, arr, index, 1023 - index);
        
        // The element in slot 0 crosses the wrap into the last slot before the low run shifts
        // down.
        arr[1023] = arr[0];
        System.arraycopy(arr, 1, arr, 0, end);
      }
      else
      {
        throw new ConcurrentModificationException("remove " + index + " " +
          "from [0.." + end + "]+[" + start + "..1024[");
      }
      
      arr[end] = null;
      
      // Stepping the cursor back makes the next call return the element that slid into the removed
      // slot.
      this.index = StateUtil.previousIndex(this.index);
      // Blocks a second remove until next is called again.
      lastPhase = -1;
    }
    else
    {
      current.remove();
    }
  }
  
  public CircularBufferIterator(final RingBufferQueue buffer)
  {
    this.buffer = buffer;
    index = -1;
    lastPhase = -1;
  }
}
