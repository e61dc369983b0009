/*
 * Four boolean settings, each tied to a config key of the same name through ConfigKey; each
 * defaults to false.
 */
package miteren;

/**
 * Settings for culling and rendering.
 * 
 */
public class CullingOptions {
	@ConfigKey(name="asyncCulling")
	public boolean asyncCulling;

	@ConfigKey(name="resizeUnicodeText")
	public boolean resizeUnicodeText;

	@ConfigKey(name="cullNamedEntities")
	public boolean cullNamedEntities;

	@ConfigKey(name="disableAnimations")
	public boolean disableAnimations;
}
