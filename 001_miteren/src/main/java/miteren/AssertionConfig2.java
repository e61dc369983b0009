package miteren;

/**
 * Holds whether assertions are disabled for this class
 */
public class AssertionConfig2
{
    static final boolean assertionsOff;

    static {
        // Computed once at class initialization. It is true when assertions are disabled.
        assertionsOff =
            !AssertionConfig2.class.desiredAssertionStatus();
    }
}
