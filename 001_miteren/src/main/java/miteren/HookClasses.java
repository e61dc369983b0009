package miteren;

/**
 * Model hook, as "owner/name": it takes a constructor's arguments and returns the model that the
 * constructed object keeps in its field fcp.
 */
final class HookClasses
{
	static final String modelHookOwner = "miteren/ModelLoadHelper/loadModelVariant";
}
