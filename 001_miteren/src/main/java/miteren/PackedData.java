/*
 * Groups four arrays into one value. The fields are final, but the arrays are stored as passed
 * rather than copied, so their contents stay mutable.
 */
package miteren;

public final class PackedData
{
  public final int[][] rows;
  
  public final int[] ints;
  
  public final int[] counts;
  
  public final long[] longs;
  
  public PackedData(final int[][] rows,
                    final int[] ints,
                    final int[] counts,
                    final long[] longs)
  {
    this.rows = rows;
    this.ints = ints;
    this.counts = counts;
    this.longs = longs;
  }
}
