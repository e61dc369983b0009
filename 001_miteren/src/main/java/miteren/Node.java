/*
 * Holds x, y, z, scale, weight, a count, and an int array of 4096 entries for each SectionIndex
 * layer.
 */
package miteren;

public final class Node
{
	public int x;
	
	public int y;
	
	public int z;
	
	public float scale;
	
	public float weight;
	
	public int[] values = new int[16 * 16 * 16 * SectionIndex.layerCount];
	
	public int count;
}
