/*
 * Holds static handles from the instance returned by c_3035.m_446(). Each handle is read by
 * locating the c_3035 field of a given type through GLStateUtil. The class also carries public
 * counters and times.
 */
package miteren;

import java.util.Queue;

import org.apache.logging.log4j.Logger;

import unnamed.c_1540;
import unnamed.c_3035;

public final class ResourceHolder
{
	public static final c_3035 loader = c_3035.m_446();
	public static long lastLoadTime;
	public static long lastUnloadTime;
	public static final Queue pending = (Queue)GLStateUtil.readField(GLStateUtil.findFieldOfType(c_3035.class, Queue.class), loader);
	public static final c_1540 config;
	public static long loadCount;
	/**
	 * Unlike the other reads, which pass loader, this one passes null as the instance.
	 */
	public static final Logger logger = (Logger)GLStateUtil.readField(GLStateUtil.findFieldOfType(c_3035.class, Logger.class), null);
	public static long unloadCount;

	static
	{
		// Static initializers run in textual order, so loader is already set when this block runs.
		config = (c_1540)GLStateUtil.readField(GLStateUtil.findFieldOfType(c_3035.class, c_1540.class), loader);
	}
}
