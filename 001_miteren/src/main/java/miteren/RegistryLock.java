package miteren;

/**
 * The object Registry.lock holds, which nothing locks on yet.
 */
final class RegistryLock
{
}
