/*
 * Names the six kinds of JSON value; ALL_TYPES lists them in declaration order.
 */
package miteren.launch;

public enum JsonType {
	OBJECT,
	ARRAY,
	STRING,
	NUMBER,
	BOOLEAN,
	NULL;
	private static JsonType[] ALL_TYPES = new JsonType[]{OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL};
}
