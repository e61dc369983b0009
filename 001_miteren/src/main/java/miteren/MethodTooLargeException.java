package miteren;

/**
 * An unchecked IndexOutOfBoundsException for a method whose code is too large. The message joins
 * class and method with a dot, then adds a space and the descriptor. The code size is stored but
 * left out of the message.
 */
public final class MethodTooLargeException extends IndexOutOfBoundsException {
	private String className;
	private String methodName;
	private String descriptor;
	private int codeSize;

	public MethodTooLargeException(String className, String methodName, String descriptor, int codeSize) {
		super("Method too large: " + className + "." + methodName + " " + descriptor);
		this.className = className;
		this.methodName = methodName;
		this.descriptor = descriptor;
		this.codeSize = codeSize;
	}
}
