/*
 * Forwards a privileged boolean property lookup and the platform id to LWJGLUtil.
 */
package miteren;

import org.lwjgl.LWJGLUtil;

@Internal
public class LwjglUtils
{
    public static boolean getBooleanProperty(final String s) {
        return LWJGLUtil.getPrivilegedBoolean(s);
    }
    
    public static int getPlatformId() {
        return LWJGLUtil.getPlatform();
    }
}
