/*
 * Static, reusable registry of buffers with their start and end positions. add appends a record,
 * find looks one up by buffer identity, and clear empties the registry while keeping the record
 * objects for reuse.
 */
package miteren;

import java.nio.Buffer;
import java.util.Arrays;

class BufferRecord
{
  static int count;

  static BufferRecord[] pool;

  static boolean assertionsOff;


  Buffer buffer;

  int start;

  int end;


  static {
    pool=new BufferRecord[6];
    assertionsOff=!BufferRecord.class.desiredAssertionStatus();
  }


  static BufferRecord get(int index)
  {
    // Slots at or past count hold stale records, so the assertion rejects those indices.
    if (!assertionsOff&&index>=count)
    {
      throw new AssertionError();
    }

    return pool[index];
  }


  static void clear()
  {
    for (int i=0;i<count;i++)
    {
      // Only the buffer reference is dropped; start and end stay until add reuses the slot.
      pool[i].buffer=null;
    }

    count=0;
  }


  static void add(Buffer buffer,int start,int end)
  {
    int n=count;

    BufferRecord[] records=pool;

    // grow the pool by doubling when full
    if (n==records.length)
    {
      // Capacity grows 6, 12, 24 and so on.
      pool=records=Arrays.copyOf(records,records.length<<1);
    }

    BufferRecord entry;

    if ((entry=records[n])==null)
    {
      entry=records[n]=new BufferRecord();
    }

    entry.buffer=buffer;
    entry.start=start;
    entry.end=end;

    count=n+1;
  }


  static BufferRecord find(Buffer buffer)
  {
    for (int i=0;i<count;i++)
    {
      BufferRecord entry;

      // Compares by reference, not equals, and returns the first match.
      if ((entry=pool[i]).buffer==buffer)
      {
        return entry;
      }
    }

    return null;
  }
}
