package a0;

import android.util.Log;

/**
 * The logger of the work classes.
 */
public class j_2 {
    private static final j_2 logger = new j_2();

    /** The log tag for a class name. */
    public static String f(String name) {
        return name;
    }

    public static j_2 c() {
        return logger;
    }

    /** Logs the message at debug level. */
    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
