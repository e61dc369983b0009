/*
 * Redirects System.out and System.err, logs one INFO line with detail and one ERROR line with an
 * exception through a ConsoleLogSink, and checks which stream each went to and the line format.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LogTest {
	@Test
	void consoleLinesCarryChannelDetailAndError() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream stdout = new ByteArrayOutputStream(), stderr = new ByteArrayOutputStream();
		LogSink sink = new ConsoleLogSink(LogLevel.INFO, LogLevel.WARN);
		try {
			// The real streams are restored in finally, so a failure doesn't leave the JVM's
			// output captured.
			System.setOut(new PrintStream(stdout, true));
			System.setErr(new PrintStream(stderr, true));
			sink.log(0, LogLevel.INFO, LoadPhase.MODEL, "loaded", "3 models", null);
			sink.log(0, LogLevel.ERROR, Log.general, "failed", null, new IllegalStateException("cause"));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Timestamp 0 is formatted with the same %tT pattern, so the expected text doesn't depend
		// on the time zone.
		String line = String.format("[%tT] [INFO] [Model]: loaded%n", 0L);
		// The detail follows the header line after one more separator, with no line end after it.
		assertEquals(line + System.lineSeparator() + "3 models", stdout.toString());
		assertTrue(stderr.toString().startsWith(String.format("[%tT] [ERROR] [General]: failed%n%n", 0L) + "java.lang.IllegalStateException: cause"), stderr.toString());
		assertTrue(sink.isEnabled(LogLevel.INFO));
		assertFalse(sink.isEnabled(LogLevel.DEBUG));
	}
}
