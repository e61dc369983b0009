/*
 * Plain mutable bundle of rendering parameters and index arrays, with no behaviour of its own.
 */
package miteren;

class RenderSnapshot
{
  public float density;

  public int[] indices;

  public int mode;

  public int index;

  public int count;

  public int[] sizes;

  public float scale;

  public float weight;

  public int steps;

  public int limit;

  public float offset;

  public int length;

  public RenderSnapshot() {}
}
