/*
 * Pairs a label map with an array of values, both kept as passed.
 */
package miteren;

import java.util.Map;

class LabelState
{
  public final Map labels;
  public final Object[] values;
  
  public LabelState(final Map labels,
                          final Object[] values)
  {
    this.labels = labels;
    this.values = values;
  }
}
