/*
 * Keeps static caches: a per-thread ScratchBuffer, a pending list, an atomically swappable
 * identity map created with capacity hint 4, and a member name resolved through
 * GLStateUtil.memberName.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ReflectionCache
{
    public static final ThreadLocal threadLocalCache;
    public static final List pending;
    public static final AtomicReference identityCache;
    public static final String targetName;
    static final boolean assertionsOff;
    /**
     * The empty result of the collision queries.
     */
    public static final List EMPTY_LIST = Collections.emptyList();
    
    static {
        assertionsOff = !ReflectionCache.class.desiredAssertionStatus();
        // Resolved once at class load from the c_1368 owner and the method signature string.
        targetName = GLStateUtil.memberName("c_1368", "m_7480(Lc_1368;)Lc_1665;");
        identityCache = new AtomicReference(new IdentityHashMap(4));
        threadLocalCache = new ScratchBuffer();
        pending = new ArrayList();
    }
}
