/*
 * Caches, at class initialization, whether assertions are disabled for this class.
 */
package miteren;

final class BootFlags
{
	static final boolean assertionsOff = !BootFlags.class.desiredAssertionStatus();
}
