package miteren;

/**
 * How far a model name got while the dependencies are walked: named but not loaded yet, or loaded
 * through Forge.
 */
enum LoadState
{
	UNKNOWN,
	FORGE;
}
