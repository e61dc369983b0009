package miteren;

/**
 * An update check reply: a nonce to resend with (first), or an outcome (second, first 0).
 */
final class IntPair {
	final int first;
	final int second;

	IntPair(int nonce) {
		this.first = nonce;
		this.second = Defaults.PENDING;
	}

	IntPair(int status, byte unused) {
		this.first = 0;
		this.second = status;
	}
}
