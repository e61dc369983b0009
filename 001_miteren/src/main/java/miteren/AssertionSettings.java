package miteren;

import miteren.launch.LaunchEnvironment;

public class AssertionSettings
{
	/**
	 * The value is read once, when this class is initialised.
	 */
	static final boolean assertionsOff = LaunchEnvironment.assertionsOff();
}
