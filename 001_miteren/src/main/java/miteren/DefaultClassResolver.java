package miteren;

/**
 * The ClassResolver Registry keeps.
 */
final class DefaultClassResolver implements ClassResolver
{
}
