package miteren;

/**
 * A no-argument hook that stands where a run of code was removed; which one the patch meant is
 * not shown by the code, the empty StateUtil.nothing stands for it.
 */
final class PatchTargets
{
	static final String voidHook = "miteren/StateUtil/nothing";
}
