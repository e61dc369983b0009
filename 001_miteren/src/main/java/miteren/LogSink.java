/*
 * Receives log records and reports which levels it accepts.
 */
package miteren;

public abstract interface LogSink {

   void log(long time, LogLevel level, LogChannel channel, CharSequence message, CharSequence detail, Throwable error);

   boolean isEnabled(LogLevel level);
}
