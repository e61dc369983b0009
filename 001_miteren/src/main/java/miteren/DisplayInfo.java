/*
 * Captures the current OpenGL context's capabilities, vendor, renderer, version and viewport size
 * in final fields when it is constructed. The constructor calls GL11 directly, so it needs a
 * current GL context on the calling thread.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class DisplayInfo {
    public final String version;
    public final int viewportWidth;
    private static boolean assertionsOff = !DisplayInfo.class.desiredAssertionStatus();
    public final ContextCapabilities capabilities;
    public final SharedSettings contextType;
    public final String renderer;
    public final int viewportHeight;
    public final String vendor;

    @Internal
    public DisplayInfo() {
        ByteBuffer scratch = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        this.capabilities = GLContext.getCapabilities();
        this.vendor         = GL11.glGetString(GL11.GL_VENDOR);
        this.renderer       = GL11.glGetString(GL11.GL_RENDERER);
        this.version        = GL11.glGetString(GL11.GL_VERSION);

        // GL_VIEWPORT writes x, y, width and height as four ints. The int view shares scratch's
        // memory and native byte order, so byte offsets 8 and 12 read back the width and height.
        GL11.glGetInteger(GL11.GL_VIEWPORT, scratch.asIntBuffer());
        this.viewportWidth  = scratch.getInt(8);
        this.viewportHeight = scratch.getInt(12);

        // With assertions enabled, a viewport that differs from Display's width or height raises
        // AssertionError. With assertions off, contextType is always set to
        // SharedSettings.INSTANCE.
        if (assertionsOff || this.viewportWidth == Display.getWidth()) {
            if (assertionsOff || this.viewportHeight == Display.getHeight()) {
                this.contextType = SharedSettings.INSTANCE;
            } else {
                throw new AssertionError();
            }
        } else {
            throw new AssertionError();
        }
    }
}
