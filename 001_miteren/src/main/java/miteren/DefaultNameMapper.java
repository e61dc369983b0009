/*
 * Maps every name through AsmUtil.mapName with the fixed owner key c_2983.
 */
package miteren;

final class DefaultNameMapper implements NameMapper
{
    @Override
    public final String map(final String name)
    {
        return AsmUtil.mapName("c_2983", name);
    }
}
