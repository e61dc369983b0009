/*
 * Forwards each record to the log4j logger named "Miteren", mapping the level through CoreLoader
 * and using the channel name as the marker; isEnabled accepts every level.
 */
package miteren;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.MarkerManager;

/**
 * Logging sink implementation that delegates to a log4j logger
 */
final class Log4jLogSink implements LogSink
{

    private Logger logger;

    public Log4jLogSink() {
        this.logger = LogManager.getLogger("Miteren");
    }

    public final boolean isEnabled(LogLevel level) {
        return true;
    }

    public final void log(long timestamp, LogLevel level, LogChannel marker, CharSequence message, CharSequence fallbackDetails, Throwable thrown) {
        Level log4jLevel = CoreLoader.toLog4jLevel(level);
        // The timestamp and fallbackDetails arguments are not passed on to log4j.
        logger.log(log4jLevel, MarkerManager.getMarker(marker.getName()), message, thrown);
    }
}
