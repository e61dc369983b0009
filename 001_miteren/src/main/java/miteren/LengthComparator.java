package miteren;

import java.util.Comparator;

import unnamed.c_3;

final class LengthComparator implements Comparator
{
    /**
     * Orders by spare room, the table size minus the part count, smallest first. Integer.compare
     * prevents subtraction overflow.
     */
    @Override
    public final int compare(final Object o, final Object o2) {
        final c_3 first = (c_3)o;
        final c_3 second = (c_3)o2;
        final int n = StateUtil.partsOf(first).length;
        final int n2 = StateUtil.partsOf(second).length;
        return Integer.compare(GLStateUtil.tableSize(n) - n, GLStateUtil.tableSize(n2) - n2);
    }
    
    public LengthComparator() {
    }
}
