/*
 * Index-out-of-bounds error that carries a class name and size in bytes; only the name appears in
 * the message.
 */
package miteren;

public final class ClassTooLargeException extends IndexOutOfBoundsException {
    private String className;
    private int sizeBytes;

    public ClassTooLargeException(String className, int sizeBytes) {
        super("Class too large: " + className);
        this.className = className;
        this.sizeBytes = sizeBytes;
    }
}
