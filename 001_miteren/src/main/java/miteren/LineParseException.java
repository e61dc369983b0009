package miteren;

/**
 * Puts the line number before the message, e.g. "Line 3: bad".
 */
public class LineParseException extends Exception {
    public LineParseException(int num, String message) {
        super("Line " + num + ": " + message);
    }
}
