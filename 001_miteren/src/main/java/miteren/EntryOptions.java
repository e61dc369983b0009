package miteren;

import java.util.Map;

/**
 * Mutable option holder for one entry; startIndex and endIndex start at -1 rather than 0.
 */
final class EntryOptions
{
  public String label;
  
  public int startIndex;

  public Map attributes;

  public byte kind;

  public byte flags;

  public short priority;

  public int endIndex;

  
  {
    startIndex=-1;
    endIndex=-1;
  }

  
  
  public EntryOptions()
  {}
}
