package miteren;

/**
 * The Bridge hook whose frame, with the core frame it calls, is stripped from stack traces: the
 * server loop, which every server thread trace passes.
 */
final class LogNames {
	static final String MEMBER_NAME = "initServer";
}
