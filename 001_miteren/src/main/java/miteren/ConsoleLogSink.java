/*
 * Log sink that formats each line with the shared LogFormatter.INSTANCE and prints it to standard
 * output or standard error by level. The constructor rejects level pairs where stderrLevel is not
 * above stdoutLevel under AsmUtil.isAtMost.
 */
package miteren;

public class ConsoleLogSink implements LogSink
{
    private LogLevel stdoutLevel;

    private LogLevel stderrLevel;

    public final boolean isEnabled(final LogLevel level)
    {
        // A level is enabled when it is not at or below stdoutLevel.
        return !AsmUtil.isAtMost(level, stdoutLevel);
    }

    public final void log(final long timestamp, final LogLevel level, final LogChannel marker, final CharSequence tag, final CharSequence message, final Throwable throwable)
    {
        final LogFormatter staticInstance;

        staticInstance = LogFormatter.INSTANCE;

        final CharSequence logLine;

        logLine = staticInstance.formatLogLine(timestamp, level, marker, tag, message, throwable);

        // Levels at or below stderrLevel go to stdout; only those above it go to stderr.
        if (AsmUtil.isAtMost(level, stderrLevel))
        {
            System.out.print(logLine);
        }
        else
        {
            System.err.print(logLine);
        }
    }

    public ConsoleLogSink(final LogLevel stdoutLevel, final LogLevel stderrLevel)
    {
        if (AsmUtil.isAtMost(stderrLevel, stdoutLevel))
        {
            throw new IllegalArgumentException("stderr level needs to be higher than stdout");
        }

        this.stdoutLevel = stdoutLevel;
        this.stderrLevel = stderrLevel;
    }
}
