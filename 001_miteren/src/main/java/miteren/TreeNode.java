/*
 * Holds parallel key and int value arrays of one length, created through the public marker
 * constructor. toString lists the pairs from AsmUtil.entrySet as {k=v, ...}.
 */
package miteren;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final public class TreeNode
{
  public final static Random random = new Random();
  
  public int[] values;
  public Object[] keys;
  public int size;
  public int defaultValue;
  private int minCapacity;
  
  private TreeNode()
  {
    this.defaultValue = 0;
    int capacity = 10;
    // The array length comes from tableSize over capacityFor(160, 10), where 160 is capacity 10
    // shifted left by four.
    int arraySize = AsmUtil.tableSize(AsmUtil.capacityFor(capacity << 4, capacity));
    this.minCapacity = capacity;
    values = new int[arraySize];
    keys = new Object[arraySize];
    if (defaultValue != 0) Arrays.fill(values, defaultValue);
  }

  public TreeNode(byte marker)
  {
    this();
  }
  
  @Override
  public final String toString()
  {
    StringBuilder b = new StringBuilder();
    b.append('{');
    Set<Map.Entry<Object, Integer>> entrySet = AsmUtil.entrySet(this);
    for (Map.Entry<Object, Integer> e : entrySet)
    {
      // Entries after the first are preceded by a comma.
      if (b.length() > 1) b.append(", ");
      b.append(e.getKey());
      b.append('=');
      b.append(e.getValue());
    }
    b.append('}');
    return b.toString();
  }
}
