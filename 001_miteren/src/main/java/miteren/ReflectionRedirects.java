package miteren;

/**
 * Holds the members that stand in for the class loader members mods reach by reflection:
 * CoreLoader.reflectMethod and reflectField look them up here by name. The LaunchWrapper part adds
 * them.
 */
public final class ReflectionRedirects
{
}
