/*
 * Log severities, ordered from most severe, ERROR, to most verbose, TRACE.
 */
package miteren;

public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, TRACE;
}
