/*
 * Records once, at class initialization, whether assertions are disabled.
 */
package miteren;

public class AssertionsChecker {
    static final boolean assertionsOff;

    static {
        assertionsOff = !AssertionsChecker.class.desiredAssertionStatus();
    }
}
