/*
 * Blocking queue split into three levels, each a 1024-slot ring plus an overflow deque. insert
 * routes an element by priority and notifies one waiter. pollElement serves the primary level
 * first, then the secondary, then the tertiary. All the BlockingQueue insertion methods pass
 * priority 1; only a direct insert call reaches the other levels. A ring is empty when its head
 * equals its tail, and an empty ring is refilled from its overflow before polling moves on to the
 * next level. take and the timed poll wait on the queue's own monitor.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Unbounded blocking queue over three ring buffers of 1024 slots, each with an
 * overflow queue; polling drains the rings in order.
 */
public final class RingBufferQueue implements BlockingQueue
{
	/**
	 * Primary ring, read at primaryHead. The ring counts as empty when primaryHead equals
	 * primaryTail.
	 */
	public final Object[] primaryBuffer;
	
	public int primaryHead;
	
	public int primaryTail;
	
	public final Object[] secondaryBuffer;
	
	public int secondaryHead;
	
	public int secondaryTail;
	
	public final Object[] tertiaryBuffer;
	
	public int tertiaryHead;
	
	public int tertiaryTail;
	
	/**
	 * Each overflow deque is drained through StateUtil only when its ring is empty. Its size
	 * counts toward size, and isEmpty checks it too.
	 */
	public final Queue primaryOverflow;
	
	public final Queue secondaryOverflow;
	
	public final Queue tertiaryOverflow;
	
	public RingBufferQueue()
	{
		this.primaryBuffer = new Object[1024];
		this.primaryOverflow = new ArrayDeque();
		this.secondaryBuffer = new Object[1024];
		this.secondaryOverflow = new ArrayDeque();
		this.tertiaryBuffer = new Object[1024];
		this.tertiaryOverflow = new ArrayDeque();
	}
	
	/**
	 * put never waits for space; extra elements go to the ArrayDeque overflows, which grow as
	 * needed.
	 */
	public final int remainingCapacity()
	{
		return Integer.MAX_VALUE;
	}

	/**
	 * Goes to the secondary level, like every queue-interface insert here.
	 */
	public final void put(Object element)
	{
		insert(element, 1);
	}

	/**
	 * The timeout and unit are ignored; the element is inserted at once and true is returned.
	 */
	public final boolean offer(Object element, long timeout, TimeUnit unit)
	{
		insert(element, 1);
		return true;
	}

	/**
	 * Loops because wait can return spuriously, or another taker can win the element whose insert
	 * sent the notify.
	 */
	public final synchronized Object take() throws InterruptedException
	{
		Object element;
		while ((element = this.pollElement()) == null)
		{
			this.wait();
		}
		
		return element;
	}

	/**
	 * After one failed poll, retries until AsmUtil.waitTimedOut reports that the deadline has
	 * passed; null is returned if nothing arrived.
	 */
	public final synchronized Object poll(long timeout, TimeUnit unit) throws InterruptedException
	{
		Object element;
		if ((element = this.pollElement()) == null)
		{
			long deadline = System.nanoTime() + unit.toNanos(timeout);
			while (!AsmUtil.waitTimedOut(this, deadline) && (element = this.pollElement()) == null)
			{
			}
		}
		
		return element;
	}

	/**
	 * Drains in level order until pollElement returns null, counting each element added.
	 */
	public final synchronized int drainTo(Collection elements)
	{
		int count = 0;
		Object element;
		while ((element = this.pollElement()) != null)
		{
			elements.add(element);
			++count;
		}
		
		return count;
	}
	
	public final synchronized int drainTo(Collection elements, int maxElements)
	{
		// A zero or negative limit drains nothing. Otherwise the loop stops after exactly
		// maxElements elements or when the queue is empty.
		if (maxElements <= 0)
		{
			return 0;
		}
		else
		{
			int count = 0;
			Object element;
			while ((element = this.pollElement()) != null)
			{
				elements.add(element);
				++count;
				if (count == maxElements)
				{
					break;
				}
			}
			
			return count;
		}
	}

	public final boolean add(Object element)
	{
		insert(element, 1);
		return true;
	}

	public final boolean offer(Object element)
	{
		insert(element, 1);
		return true;
	}

	/**
	 * remove and element throw NoSuchElementException when the queue is empty, while poll and peek
	 * return null.
	 */
	public final Object remove()
	{
		Object element;
		if ((element = this.pollElement()) == null)
		{
			throw new NoSuchElementException();
		}
		else
		{
			return element;
		}
	}

	/**
	 * Not synchronized itself; pollElement takes the monitor.
	 */
	public final Object poll()
	{
		return this.pollElement();
	}

	public final Object element()
	{
		Object element;
		if ((element = this.peekElement()) == null)
		{
			throw new NoSuchElementException();
		}
		else
		{
			return element;
		}
	}

	public final Object peek()
	{
		return this.peekElement();
	}

	public final synchronized boolean isEmpty()
	{
		// True only when all three rings have head equal to tail and all three overflows are
		// empty.
		return this.primaryHead == this.primaryTail && this.secondaryHead == this.secondaryTail && this.tertiaryHead == this.tertiaryTail && this.tertiaryOverflow.isEmpty() && this.primaryOverflow.isEmpty() && this.secondaryOverflow.isEmpty();
	}

	public final synchronized int size()
	{
		int count = 0;
		// Counts across the wrap: with head 1020 and tail 4, the ring holds 4 + 1024 - 1020 = 8
		// elements.
		if (this.primaryHead <= this.primaryTail)
		{
			count += this.primaryTail - this.primaryHead;
		}
		else
		{
			count += this.primaryTail + 1024 - this.primaryHead;
		}
		
		if (this.secondaryHead <= this.secondaryTail)
		{
			count += this.secondaryTail - this.secondaryHead;
		}
		else
		{
			count += this.secondaryTail + 1024 - this.secondaryHead;
		}
		
		if (this.tertiaryHead <= this.tertiaryTail)
		{
			count += this.tertiaryTail - this.tertiaryHead;
		}
		else
		{
			count += this.tertiaryTail + 1024 - this.tertiaryHead;
		}
		
		count += this.tertiaryOverflow.size();
		count += this.primaryOverflow.size();
		count += this.secondaryOverflow.size();
		return count;
	}

	/**
	 * Priority 0 or below goes to the primary level, 1 to the secondary, and anything above 1 to
	 * the tertiary. notify wakes one thread waiting in take or poll.
	 */
	public final synchronized void insert(Object object, int priority)
	{
		if (priority <= 0)
		{
			StateUtil.offerPrimary(this, object);
		}
		else if (priority == 1)
		{
			StateUtil.offerSecondary(this, object);
		}
		else
		{
			StateUtil.offerTertiary(this, object);
		}
		
		this.notify();
	}

	/**
	 * An empty collection returns false without notifying anyone. Otherwise each element is
	 * inserted on its own at priority 1, so each insert sends its own notify.
	 */
	public final synchronized boolean addAll(Collection elements)
	{
		if (elements.isEmpty())
		{
			return false;
		}
		else
		{
			for (Object element : elements)
			{
				this.insert(element, 1);
			}
			
			return true;
		}
	}

	/**
	 * Null never matches. Otherwise the iterator is scanned, calling each element's equals in
	 * iteration order.
	 */
	public final synchronized boolean contains(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else
		{
			for (Object element : this)
			{
				if (element.equals(object))
				{
					return true;
				}
			}
			
			return false;
		}
	}

	/**
	 * Removes only the first match the iterator finds, through the iterator's own remove; null
	 * returns false.
	 */
	public final synchronized boolean remove(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else
		{
			Iterator iterator = this.iterator();
			while (iterator.hasNext())
			{
				if (iterator.next().equals(object))
				{
					iterator.remove();
					return true;
				}
			}
			
			return false;
		}
	}

	/**
	 * Each element calls contains, which rescans the whole queue. An empty argument returns true.
	 */
	public final synchronized boolean containsAll(Collection elements)
	{
		for (Object element : elements)
		{
			if (!this.contains(element))
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Removes one occurrence per element of the argument, so an element listed twice removes two
	 * matching copies.
	 */
	public final synchronized boolean removeAll(Collection elements)
	{
		boolean changed = false;
		for (Object element : elements)
		{
			if (this.remove(element))
			{
				changed = true;
			}
		}
		
		return changed;
	}

	/**
	 * Each queued element is tested with elements.contains, and each one not found is removed
	 * through the iterator.
	 */
	public final synchronized boolean retainAll(Collection elements)
	{
		boolean changed = false;
		
		Iterator iterator = this.iterator();
		while (iterator.hasNext())
		{
			Object o = iterator.next();
			
			if (!elements.contains(o))
			{
				iterator.remove();
				changed = true;
			}
		}
		
		return changed;
	}

	/**
	 * Nulling every slot drops the references to old elements. All six indices reset to 0, leaving
	 * every ring empty.
	 */
	public final synchronized void clear()
	{
		Arrays.fill(this.primaryBuffer, null);
		Arrays.fill(this.secondaryBuffer, null);
		Arrays.fill(this.tertiaryBuffer, null);
		this.tertiaryHead = this.tertiaryTail = this.secondaryHead = this.secondaryTail = this.primaryHead = this.primaryTail = 0;
		this.tertiaryOverflow.clear();
		this.primaryOverflow.clear();
		this.secondaryOverflow.clear();
	}

	/**
	 * Not synchronized here; contains, remove, retainAll and toArray use it while already holding
	 * the monitor.
	 */
	public final Iterator iterator()
	{
		return new CircularBufferIterator(this);
	}

	/**
	 * A zero-length array makes toArray allocate a new array of the exact size.
	 */
	public final Object[] toArray()
	{
		return this.toArray(new Object[0]);
	}

	/**
	 * A too-small array is replaced by a new one with the same component type. A larger one has
	 * null written in every slot past the last element.
	 */
	public final synchronized Object[] toArray(Object[] objects)
	{
		int size = this.size();
		if (objects.length < size)
		{
			objects = (Object[])Array.newInstance(objects.getClass().getComponentType(), size);
		}
		else if (objects.length > size)
		{
			Arrays.fill(objects, size, objects.length, null);
		}
		
		int index = 0;
		// Entries are written in iteration order, starting at index 0.
		for (Object element : this)
		{
			objects[index++] = element;
		}
		
		return objects;
	}

	// Takes from the first ring that holds an element, refilling each empty ring from its overflow first.
	private synchronized Object pollElement()
	{
		Object element;
		
		// An empty primary ring is first refilled from its overflow. Polling falls through to the
		// next level only if the ring is still empty after that.
		if (this.primaryHead == this.primaryTail && !StateUtil.drainPrimaryOverflow(this))
		{
			if (this.secondaryHead == this.secondaryTail && !StateUtil.drainSecondaryOverflow(this))
			{
				if (this.tertiaryHead == this.tertiaryTail && !StateUtil.drainTertiaryOverflow(this))
				{
					element = null;
				}
				else
				{
					element = this.tertiaryBuffer[this.tertiaryHead];
					// The slot is nulled so the ring keeps no reference to an element already
					// taken.
					this.tertiaryBuffer[this.tertiaryHead] = null;
					this.tertiaryHead = StateUtil.nextIndex(this.tertiaryHead);
				}
			}
			else
			{
				element = this.secondaryBuffer[this.secondaryHead];
				this.secondaryBuffer[this.secondaryHead] = null;
				this.secondaryHead = StateUtil.nextIndex(this.secondaryHead);
			}
		}
		else
		{
			element = this.primaryBuffer[this.primaryHead];
			this.primaryBuffer[this.primaryHead] = null;
			this.primaryHead = StateUtil.nextIndex(this.primaryHead);
		}
		
		return element;
	}

	/**
	 * Same level order and overflow draining as pollElement, but leaves the head and the slot
	 * untouched.
	 */
	private synchronized Object peekElement()
	{
		Object element;
		
		if (this.primaryHead == this.primaryTail && !StateUtil.drainPrimaryOverflow(this))
		{
			if (this.secondaryHead == this.secondaryTail && !StateUtil.drainSecondaryOverflow(this))
			{
				if (this.tertiaryHead == this.tertiaryTail && !StateUtil.drainTertiaryOverflow(this))
				{
					element = null;
				}
				else
				{
					element = this.tertiaryBuffer[this.tertiaryHead];
				}
			}
			else
			{
				element = this.secondaryBuffer[this.secondaryHead];
			}
		}
		else
		{
			element = this.primaryBuffer[this.primaryHead];
		}
		
		return element;
	}
}
