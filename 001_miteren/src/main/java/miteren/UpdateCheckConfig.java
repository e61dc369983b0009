package miteren;

import java.util.List;

/**
 * State shared by the update check
 */
public final class UpdateCheckConfig
{

    /**
     * Volatile so that writes made by the check task are visible to threads reading this state.
     */
    public volatile List listeners;
    
    public volatile boolean checked;

    /**
     * The outcome of the last check, one of the Defaults statuses.
     */
    public volatile int status;
    
    /**
     * The log marker for this service
     */
    public static final LogChannel logger = new NamedValue(
        "UpdateCheck");

    /**
     * Starts from the configured default interval.
     */
    public volatile int checkInterval = Defaults.updateCheckInterval;

    /**
     * The update server as host:port; the miteren.updateServer property points the check at
     * another one.
     */
    final String serverAddress = System.getProperty("miteren.updateServer", "release-info.example:59284");
    final String serverHost = serverAddress.substring(0, serverAddress.lastIndexOf(':'));
    final int serverPort = Integer.parseInt(serverAddress.substring(serverAddress.lastIndexOf(':') + 1));

    public static final byte[] encodedData = {
        -80, -52, -109, 33, -39, 49, 14, -32, -37, -66, 107, 64, 98, 14, -50,
        -107, 101, -14, -101, -112, -104, -120, -29, -37, -105, -32, 28, 28, 87,
        -76, -61, 66};
        

    /**
     * Three result slots, all null until filled.
     */
    public static final String[] results = new String[3];
}
