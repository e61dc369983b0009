/*
 * Turns an OpenGL error code into LWJGL's readable error text through Util.translateGLErrorString.
 */
package miteren;

import org.lwjgl.opengl.Util;

@Internal
public class GlErrorTranslator {
    public static String translateErrorCode(int errorCode) {
        return Util.translateGLErrorString(errorCode);
    }
}
