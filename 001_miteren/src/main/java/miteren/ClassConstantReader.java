/*
 * Scans a class file's constant pool once, starting at a given byte offset, and records where each
 * entry's payload begins, where the pool ends and the size of the largest string entry. The
 * three-argument constructor's flag enables a check that rejects major versions above 56. The
 * shorter constructors default the offset to 0 and enable that check. The constant cache is
 * allocated only when a tag-17 entry is present. Bootstrap offsets are read only when a tag-17 or
 * tag-18 entry is present, and both stay null otherwise.
 */
package miteren;

public class ClassConstantReader
{
    public final byte[] classBytes;
    public final String[] strings;
    public final int maxStringLength;
    public final int constantPoolEnd;
    public final int[] bootstrapOffsets;
    public final int[] itemOffsets;
    public final DynamicConstantSpec[] constantCache;
    
    public ClassConstantReader(final byte[] array, final int n) {
        this(array, n, true);
    }
    
    public ClassConstantReader(final byte[] array) {
        this(array, 0);
    }
    
    public ClassConstantReader(final byte[] classBytes, final int n, final boolean b) {
        this.classBytes = classBytes;
        if (b && GLStateUtil.readVersion(this, n + 6) > 56) {
            throw new IllegalArgumentException("Unsupported class file major version " + GLStateUtil.readVersion(this, n + 6));
        }
        // The pool count is read at offset 8. Index 0 is never used, so the loop starts at 1 while
        // both arrays are sized by the full count.
        final int u2 = GLStateUtil.readU2(this, n + 8);
        this.itemOffsets = new int[u2];
        this.strings = new String[u2];
        int n2 = 1;
        int n5 = n + 10;
        int max = 0;
        int n3 = 0;
        int n4 = 0;
        while (n2 < u2) {
            // Each stored offset points one byte past the tag, at the entry's payload.
            this.itemOffsets[n2++] = n5 + 1;
            final int n8;
            switch (classBytes[n5]) {
                case 7:
                case 8:
                case 16:
                case 19:
                case 20: {
                    n8 = 3;
                    break;
                }
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12: {
                    n8 = 5;
                    break;
                }
                case 18: {
                    n8 = 5;
                    n4 = 1;
                    break;
                }
                case 17: {
                    n8 = 5;
                    n3 = 1;
                    break;
                }
                case 1: {
                    final int n9;
                    // A string entry takes 3 bytes for its tag and length plus its content, so a
                    // length of 5 gives 8. The largest such total becomes maxStringLength.
                    if ((n9 = 3 + GLStateUtil.readU2(this, n5 + 1)) > max) {
                        max = n9;
                    }
                    n8 = n9;
                    break;
                }
                case 15: {
                    n8 = 4;
                    break;
                }
                case 5:
                case 6: {
                    // long and double entries take two slots
                    n8 = 9;
                    // With a count of 3 and a long at index 1, index 2 keeps offset 0 and the loop
                    // ends after this entry.
                    ++n2;
                    break;
                }
                default: {
                    // An unknown tag has no known size, so the scan cannot continue past it.
                    throw new IllegalArgumentException();
                }
            }
            n5 += n8;
        }
        this.maxStringLength = max;
        // Marks the first byte after the pool, where the data that follows it begins.
        this.constantPoolEnd = n5;
        this.constantCache = ((n3 != 0) ? new DynamicConstantSpec[u2] : null);
        this.bootstrapOffsets = ((n3 | n4) != 0x0 ? GLStateUtil.readBootstrapOffsets(this, max) : null);
    }
}
