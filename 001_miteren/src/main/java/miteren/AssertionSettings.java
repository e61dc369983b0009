/*
 * Holds one class-wide flag, set from the launch Environment check when the class initializes.
 */
package miteren;

import miteren.launch.Environment;

public class AssertionSettings
{
	static final boolean assertionsOff = Environment.isForge();
}
