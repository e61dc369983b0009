/*
 * Implements TypeNameMapper as a pass-through that returns every descriptor and name unchanged.
 */
package miteren;

final class IdentityNameMapper implements TypeNameMapper {
    public IdentityNameMapper() {}

    @Override
    public final String mapDesc(String desc) {
        return desc;
    }

    @Override
    public final String mapName(String name) {
        return name;
    }
}
