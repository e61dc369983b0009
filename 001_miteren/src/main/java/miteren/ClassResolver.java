package miteren;

/**
 * The type of Registry.holder, which nothing reads.
 */
interface ClassResolver
{
}
