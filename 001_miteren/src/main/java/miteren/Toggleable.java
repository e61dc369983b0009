package miteren;

// Something that reports whether it is enabled.
public interface Toggleable {
    // Returns whether it is currently enabled.
    boolean isEnabled();
}
