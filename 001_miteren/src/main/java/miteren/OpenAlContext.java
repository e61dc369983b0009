/*
 * Static wrappers over the LWJGL AL class that create, query and destroy the OpenAL context.
 */
package miteren;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

@Internal
public class OpenAlContext
{
    public static void destroyContext()
    {
        AL.destroy();
    }
    
    public static boolean isContextCreated()
    {
        return AL.isCreated();
    }

    public static void createContext() throws LWJGLException
    {
        AL.create();
    }
}
