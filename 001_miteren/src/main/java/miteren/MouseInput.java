/*
 * Mirrors the LWJGL Mouse API as static methods. Queries go straight to Mouse. The three calls
 * that change mouse state (cursor position, grab mode and native cursor) are encoded as commands
 * on the current context's command buffer instead.
 */
package miteren;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

@Internal
public class MouseInput
{
    public static boolean isGrabbed() {
        return Mouse.isGrabbed();
    }
    
    public static int getEventY() {
        return Mouse.getEventY();
    }
    
    public static int getDWheel() {
        return Mouse.getDWheel();
    }
    
    public static int getEventButton() {
        return Mouse.getEventButton();
    }
    
    public static boolean isCreated() {
        return Mouse.isCreated();
    }
    
    public static void setCursorPosition(final int n, final int n2) {
        // Unlike setNativeCursor, nothing here waits for a result after writing the command.
        final ContextState context = GLDispatch.currentState();
        GLDispatch.writeCommand(context.glContext, GLCommand.MOUSE_SET_CURSOR_POSITION, n, n2);
    }
    
    public static boolean next() {
        return Mouse.next();
    }
    
    public static int getEventDY() {
        return Mouse.getEventDY();
    }
    
    public static int getX() {
        return Mouse.getX();
    }
    
    public static boolean hasWheel() {
        return Mouse.hasWheel();
    }
    
    public static boolean getEventButtonState() {
        return Mouse.getEventButtonState();
    }
    
    public static int getEventDX() {
        return Mouse.getEventDX();
    }
    
    public static int getEventX() {
        return Mouse.getEventX();
    }
    
    public static long getEventNanoseconds() {
        return Mouse.getEventNanoseconds();
    }
    
    public static boolean isInsideWindow() {
        return Mouse.isInsideWindow();
    }
    
    public static void setGrabbed(final boolean b) {
        final ContextState context = GLDispatch.currentState();
        GLDispatch.writeCommand(context.glContext, GLCommand.MOUSE_SET_GRABBED, b);
    }
    
    public static int getDX() {
        return Mouse.getDX();
    }
    
    public static int getEventDWheel() {
        return Mouse.getEventDWheel();
    }
    
    public static int getY() {
        return Mouse.getY();
    }
    
    public static int getDY() {
        return Mouse.getDY();
    }
    
    public static boolean isButtonDown(final int n) {
        return Mouse.isButtonDown(n);
    }
    
    public static Cursor setNativeCursor(final Cursor cursor) {
        final ContextState context = GLDispatch.currentState();
        final CommandBuffer commandBuffer = context.glContext;
        // The cursor travels as an int handle from GLDispatch.handleOf; the call then blocks in
        // awaitResult and returns the Cursor the query yields.
        GLDispatch.beginCommand(commandBuffer, GLCommand.MOUSE_SET_NATIVE_CURSOR, 8).putInt(GLDispatch.handleOf(cursor));
        return (Cursor) GLDispatch.awaitResult(GLDispatch.submitQuery(commandBuffer));
    }
}
