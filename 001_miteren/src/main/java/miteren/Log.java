package miteren;

public class Log {
    public static final ConfigEntry general = new NamedValue("General");

    public static LogOutput logger;
    public static LogSink logHandler;

    static {
        // Created only for the side effect of its constructor.
        new NamedValue("Log");
        // By default the handler passes levels from INFO to ERROR.
        logHandler = new LevelFilterSink(LogLevel.INFO, LogLevel.ERROR);
    }
}
