/*
 * Holds a global last-in-first-out queue, backed by an ArrayDeque, plus an enabled flag.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

public final class PendingQueue
{
    public static boolean enabled;
    public static final Queue pending;
    
    static {
        // asLifoQueue makes add push onto the front and poll take from the front, so the newest
        // element comes out first.
        pending = Collections.asLifoQueue(new ArrayDeque());
    }
}
