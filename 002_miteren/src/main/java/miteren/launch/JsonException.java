/*
 * IO exception for JSON errors whose message starts with the parser's position from LoaderUtils,
 * optionally formatted with String.format.
 */
package miteren.launch;

import java.io.IOException;

public class JsonException extends IOException {
	public JsonException(JsonParser parser, String format, Object... args) {
		super(LoaderUtils.getPositionPrefix(parser).concat(String.format(format, args)));
	}

	public JsonException(JsonParser parser, String message) {
		super(LoaderUtils.getPositionPrefix(parser).concat(message));
	}
}
