/*
 * Represents a type as a sort number plus the slice [offset, end) of a descriptor string. equals
 * and hashCode use that slice rather than the whole string. The primitive constants all share one
 * string, and each covers a single character of it. Sorts 10 and 12 are treated as the same in
 * both equals and hashCode.
 */
package miteren;

public final class Descriptor
{
    public final int offset;
    public final int end;
    public static final Descriptor CHAR;
    
    public Descriptor(final int sort, final String descriptor, final int offset, final int end) {
        super();
        this.sort = sort;
        this.descriptor = descriptor;
        this.offset = offset;
        this.end = end;
    }
    
    @Override
    public final String toString() {
        return GLStateUtil.descriptorOf(this);
    }
    
    @Override
    public final int hashCode() {
        // Only sorts 9 and above mix in the slice characters; e.g. INT (sort 5) hashes to 13 * 5 =
        // 65, while a sort 9 slice holding 'I' (73) gives 17 * (117 + 73) = 3230.
        int n = 13 * ((this.sort == 12) ? 10 : this.sort);
        if (this.sort >= 9) {
            int offset = this.offset;
            for (int end = this.end; offset < end; ++offset) {
                n = 17 * (n + this.descriptor.charAt(offset));
            }
        }
        return n;
    }
    
    public static final Descriptor VOID;
    public static final Descriptor BYTE;
    public static final Descriptor DOUBLE;
    public static final Descriptor BOOLEAN;
    public final String descriptor;
    public static final Descriptor SHORT;
    public static final Descriptor FLOAT;
    public static final Descriptor INT;
    public static final Descriptor LONG;
    public final int sort;
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Descriptor)) {
            return false;
        }
        final Descriptor descriptor = (Descriptor)o;
        final int sort = this.sort;
        final int sort2 = descriptor.sort;
        if (((sort == 12) ? 10 : sort) != ((sort2 == 12) ? 10 : sort2)) {
            return false;
        }
        int i = this.offset;
        final int end = this.end;
        int offset = descriptor.offset;
        // Slice lengths are compared first, so the character loop never reads past the end of
        // either slice.
        if (end - i != descriptor.end - offset) {
            return false;
        }
        while (i < end) {
            if (this.descriptor.charAt(i) != descriptor.descriptor.charAt(offset)) {
                return false;
            }
            ++i;
            ++offset;
        }
        return true;
    }
    
    static {
        VOID = new Descriptor(0, "VZCBSIFJD", 0, 1);
        BOOLEAN = new Descriptor(1, "VZCBSIFJD", 1, 2);
        CHAR = new Descriptor(2, "VZCBSIFJD", 2, 3);
        BYTE = new Descriptor(3, "VZCBSIFJD", 3, 4);
        SHORT = new Descriptor(4, "VZCBSIFJD", 4, 5);
        INT = new Descriptor(5, "VZCBSIFJD", 5, 6);
        FLOAT = new Descriptor(6, "VZCBSIFJD", 6, 7);
        LONG = new Descriptor(7, "VZCBSIFJD", 7, 8);
        DOUBLE = new Descriptor(8, "VZCBSIFJD", 8, 9);
    }
}
