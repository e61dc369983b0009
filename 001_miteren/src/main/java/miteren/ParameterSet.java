/*
 * Mutable record of scalar fields and optional arrays, with a copy constructor that duplicates it;
 * the static block creates and discards one instance when the class loads.
 */
package miteren;

import java.util.Arrays;

public final class ParameterSet
{

static { new ParameterSet(); }

public byte mode = 0;
public String title;
public int count;

public byte kind;

public String[] tags;
public String[] labels;
public float[] weights;
public long[] times;
public int[] indices;

public byte[] data;

public ParameterSet()
{
  super();
}

/**
 * Copies each non-null array into a new one of the same length, so the copy and src share no
 * arrays. Null arrays stay null, and a null src throws NullPointerException.
 */
public ParameterSet(ParameterSet src)
{
  super();

  this.title = src.title;
  this.mode = src.mode;
  this.kind = src.kind;

  if(src.indices != null) this.indices = Arrays.copyOf(src.indices, src.indices.length);
  if(src.tags != null) this.tags = Arrays.copyOf(src.tags, src.tags.length);
  if(src.labels != null) this.labels = Arrays.copyOf(src.labels, src.labels.length);
  if(src.weights != null) this.weights = Arrays.copyOf(src.weights, src.weights.length);
  if(src.times != null) this.times = Arrays.copyOf(src.times, src.times.length);

  this.count = src.count;

  if(src.data != null) this.data = Arrays.copyOf(src.data, src.data.length);
}

}
