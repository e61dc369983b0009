/*
 * Builds the text of one log entry: a header with the time of day, level, channel name and
 * message, optionally followed by a marker name and a stack trace.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

class LogFormatter
{
    public static final LogFormatter INSTANCE = new LogFormatter();
    
    public LogFormatter()
    {
    }

    public static CharSequence formatLogLine(long timestamp, LogLevel level, LogChannel c, CharSequence message, CharSequence markerName, Throwable t)
    {
        String header = String.format("[%tT] [%s] [%s]: %s%n", timestamp, level.name(), c.getName(), message);

        // With neither extra, the header String is returned as is; otherwise a StringBuilder is
        // returned, which is why the result type is CharSequence.
        if (markerName == null && t == null)
            return header;

        StringBuilder line = new StringBuilder(header);

        line.append(System.lineSeparator());

        if (markerName != null)
        {
            line.append(markerName);

            if (t != null)
                line.append(System.lineSeparator());
        }
        if (t != null)
        {
            StringWriter sw = new StringWriter(512);
            try (PrintWriter pw = new PrintWriter(sw, false))
            {
                t.printStackTrace(pw);
            }
            line.append(sw.getBuffer());
        }

        return line;
    }
}
