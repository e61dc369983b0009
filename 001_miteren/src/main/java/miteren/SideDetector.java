/*
 * Builds two constants when the class loads: the JVM descriptor of the SideOnly annotation (L, the
 * slash-separated class name, ;) and the side name, CLIENT or SERVER, chosen by
 * Environment.isClient.
 */
package miteren;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class SideDetector
{
    public static final String SIDE_ONLY_DESCRIPTOR = new StringBuilder("L").append(SideOnly.class.getName().replace('.', '/')).append(";").toString();
    
    public static final String SIDE_NAME;
    
    static
    {
        SIDE_NAME = (miteren.launch.Environment.isClient() ? Side.CLIENT : Side.SERVER).name();
    }
}
