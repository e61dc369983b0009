/*
 * Mutable option values in public fields, with no defaults beyond Java's false and null.
 */
package miteren;

// Plain holder of option values.
public class Options {
    public boolean showHud;
    public boolean showChat;
    public boolean showDebug;
    public TreeNode theme;
    public boolean smooth;
    public boolean vsync;
    public boolean fullscreen;
    public IntArrayList layout;
}
