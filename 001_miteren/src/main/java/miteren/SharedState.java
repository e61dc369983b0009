/*
 * Holds process-wide static settings and shared objects, all assigned in the static initializer
 * when the class is first used. Loading the class calls FcBootstrap.getConfig(), so that
 * configuration must already be available by then.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.c_505;

public class SharedState
{
	/**
	 * Follows the JVM's assertion setting for this class, separately from assertionsDisabled,
	 * which comes from the config.
	 */
	static final boolean assertionsOff = !SharedState.class.desiredAssertionStatus();
	public static final LogChannel logger;
	public static final IntBuffer intBuffer;
	public static final List emptyList;
	public static Map cache;
	public static final boolean adtEnabled;
	public static boolean ready;
	public static long startTime;
	public static int counter;
	public static Map registry;
	public static final boolean assertionsDisabled;
	public static SideState handler;
	public static boolean verbose;
	
	static
	{
		counter = 0;
		registry = new HashMap();
		SharedState.cache = new HashMap();
		intBuffer = (IntBuffer) c_505.f_7368;
		emptyList = Collections.emptyList();
		SharedState.verbose = false;
		assertionsDisabled = FcBootstrap.getConfig().config.disableAssertions;
		logger = Log.general;
		// Any value of the property, even an empty one, turns this off; it stays enabled only when
		// the property is absent.
		adtEnabled = (System.getProperty("miteren.disable.adt") == null);
	}
}
