package miteren;

/**
 * The general settings.
 */
public class GeneralOptions
{
	/**
	 * The mod's client features run only when this is set (and OptiFine is absent).
	 */
	@ConfigKey(name="enabled")
	public boolean enabled;

	@ConfigKey(name="checksDisabled")
	public boolean checksDisabled;

	@ConfigKey(name="disableAssertions")
	public boolean disableAssertions;

	/**
	 * The frame rate limit the client applies, in the game's own scale.
	 */
	@ConfigKey(name="frameLimit")
	public int frameLimit;

	@ConfigKey(name="forceUnicode")
	public boolean forceUnicode;

	@ConfigKey(name="intervalSeconds")
	public long intervalSeconds;
}
