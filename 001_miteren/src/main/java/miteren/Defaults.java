package miteren;

/**
 * Update check outcomes (UpdateCheckConfig.status; a failure is reported as error status - 1) and
 * the default check interval.
 */
final class Defaults {
	static final int PENDING = 0;
	static final int LATEST = 1;
	static final int OUTDATED = 2;
	static final int NO_RESPONSE = 3;
	static final int UNKNOWN_HOST = 4;
	static final int PORT_UNREACHABLE = 5;
	static final int TIMEOUT = 6;
	static final int TRUNCATED = 7;
	static final int BAD_RESPONSE = 8;
	static final int UNKNOWN_TYPE = 9;
	static final int BAD_SIGNATURE = 10;
	static final int FAILED = 11;

	/** Seconds between update checks. */
	static final int updateCheckInterval = 86400;
}
