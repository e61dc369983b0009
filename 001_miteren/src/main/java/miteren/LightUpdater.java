package miteren;

/**
 * Whether assertions are off for the light updates.
 */
final class LightUpdater {
	static final boolean assertionsOff = !LightUpdater.class.desiredAssertionStatus();
}
