/*
 * One java.util.Random created at class load and shared by all callers; it is thread-safe but
 * callers contend for it under heavy use.
 */
package miteren;

import java.util.Random;

public final class RandomSource
{
    public static final Random random;
    
    static
    {
        random = new Random();
    }
}
