/*
 * Checked error tied to the instruction that caused it; token is transient, so it is not
 * serialized with the exception.
 */
package miteren;

public class InsnException extends Exception {
    public final transient Instruction token;

    public InsnException(Instruction token, String message, Object expected, Value found) {
        // Example: message "load", expected "int" and found X give "load: expected int, but found
        // X", while a null message gives "Expected int, but found X".
        super((message == null ? "Expected " : message + ": expected ")
            + expected + ", but found " + found);
        this.token = token;
    }

    public InsnException(Instruction token, String desc) {
        super(desc);
        this.token = token;
    }

    public InsnException(Instruction token, String desc, Throwable cause) {
        super(desc, cause);
        this.token = token;
    }
}
