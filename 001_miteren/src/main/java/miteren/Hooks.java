package miteren;

/**
 * Hooks that patches insert calls to, as "owner/name".
 */
final class Hooks
{
	/**
	 * Bridge.iterate(c_1803): iterates what the world holds.
	 */
	static final String iteratorHook = "miteren/Bridge/iterate";

	/**
	 * A no-argument hook run after a call; which one the patch meant is not shown by the code,
	 * the empty StateUtil.pass stands for it.
	 */
	static final String afterInvoke = "miteren/StateUtil/pass";
}
