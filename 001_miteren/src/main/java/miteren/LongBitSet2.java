/*
 * Allocates a word array whose length is the requested count rounded up to a power of two; size
 * and wordCount start at 0.
 */
package miteren;

public final class LongBitSet2
{
    public long[] words;
    public int size;
    public int wordCount;
    
    static final boolean assertionsOff;
    
    public LongBitSet2(int highestOneBit) {
        super();
        int n = Integer.highestOneBit(highestOneBit);
        // E.g. 5 gives highestOneBit 4, which differs, so the length becomes 8, while 8 stays 8
        // and 0 stays 0.
        if (highestOneBit != n) {
            n <<= 1;
        }
        highestOneBit = n;
        this.words = new long[highestOneBit];
    }
    
    static {
        assertionsOff = !LongBitSet2.class.desiredAssertionStatus();
    }
}
