package miteren;

// Holds the assertion status of this class.
public class Flags {
    // True when assertions are disabled for this class
    static final boolean assertionsOff = !Flags.class.desiredAssertionStatus();
}
