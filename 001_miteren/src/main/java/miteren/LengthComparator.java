/*
 * Orders c_3 values by how much room AsmUtil.tableSize leaves beyond their count of allowed
 * values, smallest slack first.
 */
package miteren;

import java.util.Comparator;

import unnamed.c_3;

final class LengthComparator implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        final c_3 first = (c_3)o;
        final c_3 second = (c_3)o2;
        final int n = StateUtil.getAllowedValues(first).length;
        final int n2 = StateUtil.getAllowedValues(second).length;
        // Integer.compare is used instead of subtracting the two differences, so the result cannot
        // overflow.
        return Integer.compare(AsmUtil.tableSize(n) - n, AsmUtil.tableSize(n2) - n2);
    }
    
    public LengthComparator() {
    }
}
