/*
 * Each method hands its message to the Log call of the matching level, under the tag fixed at
 * construction.
 */
package unnamed;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag.
 */
public class Logger {
    private final String tag;

    /**
     * Package-private; instances come from LoggerFactory.
     */
    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
