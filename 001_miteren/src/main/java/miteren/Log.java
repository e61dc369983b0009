package miteren;

public class Log {
    public static final LogChannel general = new NamedValue("General");

    public static LogChannel logger;
    public static LogSink logHandler;

    static {
        // Created only for the side effect of its constructor.
        new NamedValue("Log");
        // By default the handler passes levels from INFO to ERROR.
        logHandler = new ConsoleLogSink(LogLevel.INFO, LogLevel.ERROR);
    }
}
