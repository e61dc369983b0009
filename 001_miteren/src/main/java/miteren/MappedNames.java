package miteren;

/**
 * Static method that a call is redirected to, as "owner/name"; it takes a boolean ahead of the
 * call's arguments: CacheHelper.getCachedValues, the dimension ids known to the mod.
 */
final class MappedNames
{
	static final String redirectTarget = "miteren/CacheHelper/getCachedValues";
}
