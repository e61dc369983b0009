package miteren;

/**
 * A compiled display list as the recording side knows it: what the list touched and the values it
 * left, applied again locally whenever the list is called.
 */
public final class DisplayList {
	/**
	 * An allocated id with nothing compiled yet; calling it does nothing.
	 */
	public static final DisplayList RESERVED = new DisplayList();

	public TexCoordState touched;
	public ContextState values;
}
