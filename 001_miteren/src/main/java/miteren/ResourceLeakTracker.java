/*
 * Sets up leak tracking only when the ic.debug.resleakcheck property exists, whatever its value.
 * When it does, it builds a synchronized weak-keyed map, a reference queue, a logger and a
 * LeakChecker; otherwise these fields stay null.
 */
package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Resource leak tracking, enabled by the ic.debug.resleakcheck system property.
 */
public class ResourceLeakTracker
{
	static final boolean leakCheckEnabled = System.getProperty("ic.debug.resleakcheck") != null;
	public static final Map tracked = leakCheckEnabled ? Collections.synchronizedMap(new WeakHashMap()) : null;
	public static final ReferenceQueue queue = leakCheckEnabled ? new ReferenceQueue() : null;
	public static final LogChannel logger;
	static
	{
		logger = leakCheckEnabled ? new NamedValue("ResLeakCheck") : null;
		// Runs once during class initialization and only when tracking is enabled; the object
		// created here is not stored.
		if(leakCheckEnabled) new LeakChecker();
	}
}
