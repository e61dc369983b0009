/*
 * Mirrors much of LWJGL's Display API by encoding calls as commands on the current thread's
 * context command buffer, GLDispatch.currentState().glContext. Setters such as vsync, fullscreen
 * and title queue a command and return without waiting. Calls that need an answer fill a payload
 * from beginCommand, submit it with submitQuery and block on the result. Capability getters read
 * the DisplayInfo fields in GLDispatch.driverInfo(), while size, mode and window-state getters
 * call Display directly.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

import unnamed.c_3035;

@Internal
public class DisplayBridge {
    public static boolean isFullscreen() {
        // The flags and sizes in these getters all come from the SharedSettings held in
        // driverInfo().contextType.
        boolean lockedFlag = GLDispatch.driverInfo().contextType.lockedFlag;
        return lockedFlag;
    }

    public static void setVSync(boolean enabled) {
        GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.DISPLAY_SET_VSYNC_ENABLED, enabled);
    }

    public static void setFullscreen(boolean fullscreen) {
        GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.DISPLAY_SET_FULLSCREEN, fullscreen);
    }

    public static int setIcon(ByteBuffer[] icons) {
        ContextState rc = GLDispatch.currentState();
        // The payload starts with a 4-byte icon count, and each icon adds a 4-byte length plus its
        // remaining bytes. For example, icons of 1024 and 4096 bytes give 4 + 1028 + 4100 = 5132.
        int length = 4;

        int i;
        for (i = 0; i < icons.length; ++i) {
            length += 4 + icons[i].remaining();
        }

        CommandBuffer queue = rc.glContext;
        ByteBuffer response = GLDispatch.beginCommand(queue, GLCommand.DISPLAY_SET_ICON, length + 4);
        response.putInt(icons.length);

        for (i = 0; i < icons.length; ++i) {
            ByteBuffer icon = icons[i];
            response.putInt(icon.remaining());
            // Putting the icon advances its position to its limit. Saving the start position and
            // restoring it afterwards leaves the caller's buffer unconsumed.
            int end = icon.position();
            response.put(icon);
            icon.position(end);
        }

        // Blocks until the query has been answered and unboxes its result as an int.
        return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(queue));
    }

    public static void create(PixelFormat pf) throws LWJGLException {
        ContextState rc = GLDispatch.currentState();
        CommandBuffer queue = rc.glContext;
        ByteBuffer response = GLDispatch.beginCommand(queue, GLCommand.DISPLAY_CREATE, 39);
        // The payload holds eight pixel-format ints followed by one byte each for stereo, floating
        // point and sRGB, with 1 for true.
        response.putInt(pf.getBitsPerPixel());
        response.putInt(pf.getAlphaBits());
        response.putInt(pf.getDepthBits());
        response.putInt(pf.getStencilBits());
        response.putInt(pf.getSamples());
        response.putInt(pf.getAuxBuffers());
        response.putInt(pf.getAccumulationBitsPerPixel());
        response.putInt(pf.getAccumulationAlpha());
        response.put((byte) (pf.isStereo() ? 1 : 0));
        response.put((byte) (pf.isFloatingPoint() ? 1 : 0));
        response.put((byte) (pf.isSRGB() ? 1 : 0));
        try {
            DisplayInfo result = (DisplayInfo) GLDispatch.submitQuery(queue).get();
            // Only a successful query stores the returned DisplayInfo and restores the caller's
            // context state. If it fails, the display info is left as it was.
            GLDispatch.setDisplayInfo(result);
            GLDispatch.restoreContext(rc);
        } catch (Exception e) {
            // A cause that is an LWJGLException is rethrown as-is, so callers get the checked
            // exception. Any other failure is wrapped in a RuntimeException.
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException) e.getCause();
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    public static void setTitle(String caption) {
        ContextState rc = GLDispatch.currentState();
        CommandBuffer queue = rc.glContext;
        // Each character is sent as two UTF-16 bytes after a length int, so "Hi" takes 4 + 4 = 8
        // bytes. The command is committed without waiting for a reply.
        ByteBuffer response = GLDispatch.beginCommand(queue, GLCommand.DISPLAY_SET_TITLE, 4 + (caption.length() << 1));
        response.putInt(caption.length());

        for (int i = 0; i < caption.length(); ++i) {
            response.putChar(caption.charAt(i));
        }

        CommandBuffer.commit(queue);
    }

    public static boolean isSupported() {
        return true;
    }

    public static void processMessages() {
        // Queues the message-processing command only when c_3035.m_446().m_9605() is true;
        // otherwise the call does nothing.
        if (c_3035.m_446().m_9605()) {
            ContextState rc = GLDispatch.currentState();
            GLDispatch.writeCommand(rc.glContext, GLCommand.DISPLAY_PROCESS_MESSAGES);
        }
    }

    public static void setDisplayMode(DisplayMode dm) throws LWJGLException {
        ContextState rc = GLDispatch.currentState();
        CommandBuffer queue = rc.glContext;
        ByteBuffer response = GLDispatch.beginCommand(queue, GLCommand.DISPLAY_SET_DISPLAY_MODE, 21);
        response.putInt(dm.getWidth());
        response.putInt(dm.getHeight());
        response.putInt(dm.getBitsPerPixel());
        response.putInt(dm.getFrequency());
        response.put((byte) (dm.isFullscreenCapable() ? 1 : 0));
        try {
            // Waits for the mode change to complete so that any failure comes back to this caller
            // as an exception.
            GLDispatch.submitQuery(queue).get();
        } catch (Exception e) {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException) e.getCause();
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    public static void setResizable(boolean resizable) {
        GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.DISPLAY_SET_RESIZABLE, resizable);
    }

    public static boolean isDisplayCreated() {
        // Only checks whether GLDispatch.driverInfo() is non-null. The other getters that use
        // driverInfo() dereference it with no check.
        return GLDispatch.driverInfo() != null;
    }

    public static int getSamples() {
        return GLDispatch.driverInfo().contextType.size;
    }

    public static boolean isDoubleBuffered() {
        return GLDispatch.driverInfo().contextType.visibleFlag;
    }

    public static boolean isFrameLimited() {
        return GLDispatch.driverInfo().contextType.enabledFlag;
    }

    public static void setSyncRate(int fps) {
        GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.DISPLAY_SYNC, fps);
    }

    public static void update() {
        GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.DISPLAY_UPDATE);
        CommandBuffer queue = GLDispatch.currentState().glContext;
        // After queueing DISPLAY_UPDATE, a separate frame-state query is submitted and awaited, so
        // update returns only once that query has been answered.
        GLDispatch.beginCommand(queue, GLCommand.DISPLAY_UPDATE_FRAMESTATE, 4);
        GLDispatch.awaitResult(GLDispatch.submitQuery(queue));
    }

    public static Drawable getDrawable() {
        return Display.getDrawable();
    }

    public static DisplayMode getDesktopDisplayMode() {
        return Display.getDesktopDisplayMode();
    }

    public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException {
        ContextState rc = GLDispatch.currentState();
        CommandBuffer queue = rc.glContext;
        GLDispatch.beginCommand(queue, GLCommand.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
        try {
            // The answer comes back as a ready-made DisplayMode array, and failures are unwrapped
            // the same way as in create.
            DisplayMode[] result = (DisplayMode[]) GLDispatch.submitQuery(queue).get();
            return result;
        } catch (Exception e) {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException) e.getCause();
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    public static DisplayMode getDisplayMode() {
        return Display.getDisplayMode();
    }

    public static int getWidth() {
        return Display.getWidth();
    }

    public static int getHeight() {
        return Display.getHeight();
    }

    public static boolean isCloseRequested() {
        return Display.isCloseRequested();
    }

    public static boolean isActive() {
        return Display.isActive();
    }

    public static boolean isVisible() {
        return Display.isVisible();
    }

    public static boolean wasResized() {
        return Display.wasResized();
    }

    public static void create() throws LWJGLException {
        create(new PixelFormat());
    }

    public static int getViewportWidth() {
        // Returns the viewport width captured when the DisplayInfo was built, not a live value.
        return GLDispatch.driverInfo().viewportWidth;
    }

    public static void destroy() {
        // Clears the display info before queueing DISPLAY_DESTROY, and does not wait for the
        // destroy command to run.
        GLDispatch.setDisplayInfo(null);
        ContextState rc = GLDispatch.currentState();
        GLDispatch.writeCommand(rc.glContext, GLCommand.DISPLAY_DESTROY);
    }
}
