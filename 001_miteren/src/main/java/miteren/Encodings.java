package miteren;

import java.nio.charset.Charset;

// Character encoding constants.
public class Encodings {
    static {
        // The assertion status is queried but not used
        Encodings.class.desiredAssertionStatus();
    }

    // UTF-8 character encoding
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
