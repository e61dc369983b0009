/*
 * Static pass-throughs to the LWJGL Keyboard class for creation and teardown, the event queue and
 * direct key state. The event getters describe the event most recently read by nextKeyEvent, so
 * they mean something only after it has returned true.
 */
package miteren;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;

@Internal
public class KeyboardHelper {
    public static boolean nextKeyEvent() {
        return Keyboard.next();
    }

    public static boolean isKeyboardCreated() {
        return Keyboard.isCreated();
    }

    public static String getKeyName(int key) {
        return Keyboard.getKeyName(key);
    }

    public static boolean isEventKeyDown() {
        return Keyboard.getEventKeyState();
    }

    public static char getEventChar() {
        return Keyboard.getEventCharacter();
    }

    /**
     * Keyboard.create must succeed before the other queries are used, and it throws LWJGLException
     * when it fails.
     */
    public static void createKeyboard()
      throws LWJGLException
    {
        Keyboard.create();
    }

    public static boolean isRepeatEnabled() {
        return Keyboard.areRepeatEventsEnabled();
    }

    public static boolean isKeyDown(int key) {
        return Keyboard.isKeyDown(key);
    }

    public static int getEventKey() {
        return Keyboard.getEventKey();
    }

    public static void setRepeatEnabled(boolean flag) {
        Keyboard.enableRepeatEvents(flag);
    }

    public static void destroyKeyboard() {
        Keyboard.destroy();
    }

    public static boolean isRepeatEvent() {
        return Keyboard.isRepeatEvent();
    }
}
