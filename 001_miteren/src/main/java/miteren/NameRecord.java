/*
 * Plain mutable holder for a label, a names array and a count.
 */
package miteren;

class NameRecord
{

public String label;
public String[] names;
public int count;

public NameRecord() { super(); }

}
