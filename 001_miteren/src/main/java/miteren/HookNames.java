package miteren;

/**
 * Static method that a virtual call is turned into, as "owner/name"; it takes the call's first
 * argument and returns what the call returned.
 */
final class HookNames
{
	static final String redirectTarget = "miteren/ServerHooks/onServerStarting";
}
