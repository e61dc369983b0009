package miteren;

/**
 * Whether the client already told its player about the test build.
 */
final class TestBuildNotice {
	static boolean shown;
}
